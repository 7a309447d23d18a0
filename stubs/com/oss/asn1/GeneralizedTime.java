/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;

public class GeneralizedTime extends AbstractData {
  public GeneralizedTime() {
  }

  /** 예: 20261211061700.12Z */
  public GeneralizedTime(String time) {
    this.value = new ASN1GeneralizedTime(time);
  }

  public String stringValue() {
    return ((ASN1GeneralizedTime) value).getTimeString();
  }

  int identifier() {
    return BERTags.GENERALIZED_TIME;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1GeneralizedTime.getInstance(p);
  }
}
