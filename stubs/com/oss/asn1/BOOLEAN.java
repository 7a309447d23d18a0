/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1Boolean;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;

public class BOOLEAN extends AbstractData {
  public BOOLEAN() {
  }

  public BOOLEAN(boolean value) {
    this.value = ASN1Boolean.getInstance(value);
  }

  public boolean booleanValue() {
    return ((ASN1Boolean) value).isTrue();
  }

  int identifier() {
    return BERTags.BOOLEAN;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1Boolean.getInstance(p);
  }
}
