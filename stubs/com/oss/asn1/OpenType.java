/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bouncycastle.asn1.ASN1Primitive;

/** 인코딩을 그대로 보관하는 값 (ANY, 열린 타입) */
public class OpenType extends AbstractData {
  private byte[] encoding;

  public OpenType() {
  }

  public OpenType(byte[] encoding) {
    this.encoding = encoding;
  }

  public byte[] getEncodedValue() {
    return encoding;
  }

  int identifier() {
    return -1;
  }

  ASN1Primitive toASN1() {
    try {
      return ASN1Primitive.fromByteArray(encoding);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  void fromASN1(ASN1Primitive p) {
    encoding = encoding(p);
  }
}
