/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1BitString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERBitString;

/** BIT STRING */
public class BitString extends AbstractData {
  public BitString() {
  }

  public BitString(byte[] value, int significantBits) {
    this.value = new DERBitString(value, value.length * 8 - significantBits);
  }

  public byte[] byteArrayValue() {
    return ((ASN1BitString) value).getBytes();
  }

  /** 의미 있는 비트 수 */
  public int getSize() {
    return byteArrayValue().length * 8 - ((ASN1BitString) value).getPadBits();
  }

  int identifier() {
    return BERTags.BIT_STRING;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1BitString.getInstance(p);
  }
}
