package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.OpenType;
import com.oss.asn1.SequenceOf;

/** Extensions ::= SEQUENCE SIZE (1..MAX) OF Extension (각 Extension은 인코딩 그대로 보관) */
public class Extensions extends SequenceOf<OpenType> {
  public Extensions() {
    super(OpenType.class, null);
  }
}
