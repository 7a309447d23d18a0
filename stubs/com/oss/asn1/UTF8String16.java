/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1UTF8String;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DERUTF8String;

/** UTF8String */
public class UTF8String16 extends AbstractData {
  public UTF8String16() {
  }

  public UTF8String16(String value) {
    this.value = new DERUTF8String(value);
  }

  public String stringValue() {
    return ((ASN1UTF8String) value).getString();
  }

  int identifier() {
    return BERTags.UTF8_STRING;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1UTF8String.getInstance(p);
  }
}
