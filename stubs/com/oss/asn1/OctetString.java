/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;
import org.bouncycastle.asn1.DEROctetString;

public class OctetString extends AbstractData {
  public OctetString() {
  }

  public OctetString(byte[] value) {
    this.value = new DEROctetString(value);
  }

  public byte[] byteArrayValue() {
    return ((ASN1OctetString) value).getOctets();
  }

  int identifier() {
    return BERTags.OCTET_STRING;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1OctetString.getInstance(p);
  }
}
