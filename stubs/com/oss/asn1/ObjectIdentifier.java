/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.BERTags;

public class ObjectIdentifier extends AbstractData {
  public ObjectIdentifier() {
  }

  /** @param contents 태그와 길이를 뺀 내용 옥텟 */
  public ObjectIdentifier(byte[] contents) {
    this.value = ASN1ObjectIdentifier.fromContents(contents);
  }

  /** 태그와 길이를 뺀 내용 옥텟을 리턴한다. */
  public byte[] byteArrayValue() {
    byte[] der = encoding(value);
    return Arrays.copyOfRange(der, der[1] < 0 ? 2 + (der[1] & 0x7F) : 2, der.length);
  }

  int identifier() {
    return BERTags.OBJECT_IDENTIFIER;
  }

  void fromASN1(ASN1Primitive p) {
    value = ASN1ObjectIdentifier.getInstance(p);
  }

  public boolean equals(Object obj) {
    return obj instanceof ObjectIdentifier && value.equals(((ObjectIdentifier) obj).value);
  }

  public int hashCode() {
    return value.hashCode();
  }

  /** 점으로 구분한 형태 (예: 1.2.840.113549.1.9.16.1.4) */
  public String toString() {
    return ((ASN1ObjectIdentifier) value).getId();
  }
}
