package belnenia.pki.oss;

import com.telrenex.asn1comp.pkixcmp.PKIFailureInfo;

/**
 * BIT STRING 값과 의미 있는 비트 수
 */
public class BitString {
  private final byte[] value;
  private final int significantBits;

  /**
   * 생성자
   *
   * @param failInfo
   */
  public BitString(PKIFailureInfo failInfo) {
    this.value = failInfo.byteArrayValue();
    this.significantBits = failInfo.getSize();
  }

  public byte[] getValue() {
    return value;
  }

  public int getSignificantBits() {
    return significantBits;
  }
}
