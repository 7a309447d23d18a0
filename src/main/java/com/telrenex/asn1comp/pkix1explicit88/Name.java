package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.OpenType;

/** Name ::= CHOICE { rdnSequence RDNSequence } (인코딩 그대로 보관) */
public class Name extends OpenType {
  public Name() {
  }
}
