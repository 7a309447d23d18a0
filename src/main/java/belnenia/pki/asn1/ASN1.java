package belnenia.pki.asn1;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;

/**
 * ASN.1 값 (속성 값의 기반), Bouncy Castle의 값을 감싼다.
 */
public class ASN1 {
  protected final ASN1Encodable value;

  public ASN1(ASN1Encodable value) {
    this.value = value;
  }

  /**
   * Bouncy Castle의 값을 리턴한다.
   *
   * @return ASN.1 값
   */
  public ASN1Encodable toASN1Object() {
    return value;
  }

  /**
   * DER 인코딩을 리턴한다.
   *
   * @return DER 인코딩
   */
  public byte[] getEncoded() {
    try {
      return value.toASN1Primitive().getEncoded(ASN1Encoding.DER);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** 인코딩이 같으면 같다. */
  public boolean equals(Object obj) {
    return obj instanceof ASN1 && value.toASN1Primitive().equals(((ASN1) obj).value.toASN1Primitive());
  }

  public int hashCode() {
    return value.toASN1Primitive().hashCode();
  }
}
