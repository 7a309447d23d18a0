package com.telrenex.asn1comp.pkix1implicit88;

import com.oss.asn1.OpenType;

/** GeneralName ::= CHOICE { ..., directoryName [4] Name, ... } (고른 대안의 인코딩 그대로 보관) */
public class GeneralName extends OpenType {
  public GeneralName() {
  }

  public GeneralName(byte[] encoding) {
    super(encoding);
  }
}
