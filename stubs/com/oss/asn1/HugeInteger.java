/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;

/** INTEGER */
public class HugeInteger extends AbstractData {
  public HugeInteger() {
  }

  public HugeInteger(BigInteger value) {
    this.value = new ASN1Integer(value);
  }

  public BigInteger bigIntegerValue() {
    return ((ASN1Integer) value).getValue();
  }

  public int intValue() {
    return bigIntegerValue().intValue();
  }

  int identifier() {
    return BERTags.INTEGER;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1Integer.getInstance(p);
  }
}
