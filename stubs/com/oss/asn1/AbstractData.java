/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Primitive;

/** 모든 ASN.1 값의 기반 */
public abstract class AbstractData {
  ASN1Primitive value;

  /** DER 식별 옥텟(태그), 어떤 태그든 받으면 -1 */
  abstract int identifier();

  abstract void fromASN1(ASN1Primitive p);

  ASN1Primitive toASN1() {
    return value;
  }

  /** DER로 인코딩한다. */
  public byte[] encode() throws EncodeFailedException {
    try {
      return encoding(toASN1());
    } catch (RuntimeException e) {
      throw new EncodeFailedException(getClass().getName() + " 인코딩 실패: " + e);
    }
  }

  /** DER 인코딩을 이 값으로 디코딩한다. */
  public void decode(byte[] der) throws DecodeFailedException {
    try {
      fromASN1(ASN1Primitive.fromByteArray(der));
    } catch (IOException | RuntimeException e) {
      throw new DecodeFailedException(getClass().getName() + " 디코딩 실패: " + e);
    }
  }

  static byte[] encoding(ASN1Primitive p) {
    try {
      return p.getEncoded(ASN1Encoding.DL);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static <T> T create(Class<T> type) {
    try {
      return type.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
