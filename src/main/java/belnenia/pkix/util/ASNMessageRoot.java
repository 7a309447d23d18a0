package belnenia.pkix.util;

import com.oss.asn1.AbstractData;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

/**
 * 생성된 ASN.1 클래스의 값(asn1_data)을 감싸는 메시지의 기반
 */
public class ASNMessageRoot {
  /** asn1_data의 생성된 클래스 이름 */
  protected final String className;
  protected AbstractData asn1_data;

  protected ASNMessageRoot(String className) {
    this.className = className;
  }

  /**
   * DER로 인코딩한다.
   *
   * @return DER 인코딩
   * @throws EncodeFailedException
   * @throws EncodeNotSupportedException
   */
  public byte[] encode() throws EncodeFailedException, EncodeNotSupportedException {
    return ASN1Util.encode(asn1_data);
  }

  /**
   * 감싼 ASN.1 값을 리턴한다.
   *
   * @return ASN.1 값
   */
  public AbstractData toAbstractData() {
    return asn1_data;
  }
}
