package belnenia.pki.oss.tsp;

import com.telrenex.asn1comp.pkixcmp.PKIFailureInfo;
import com.telrenex.asn1comp.pkixcmp.PKIFreeText;
import com.telrenex.asn1comp.pkixcmp.PKIStatus;
import com.telrenex.asn1comp.pkixcmp.PKIStatusInfo;
import com.telrenex.asn1comp.pkixtsp.TimeStampResp;
import com.telrenex.asn1comp.pkixtsp.TimeStampToken;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.UTF8String16;

import java.io.IOException;
import java.io.InputStream;

import belnenia.pki.oss.BitString;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * Wraps a TimeStampResp. Every status accessor goes through getStatusInfo, which creates the
 * status on first use.
 */
public class TSPTimeStampResp extends ASNMessageRoot {
  /**
   * 생성자
   *
   */
  public TSPTimeStampResp() {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampResp");
    this.asn1_data = new TimeStampResp();
  }

  /**
   * 생성자
   *
   * @param resp
   * @throws IOException
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   */
  public TSPTimeStampResp(InputStream resp) throws IOException, DecodeFailedException,
      DecodeNotSupportedException {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampResp");
    this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TimeStampResp", resp);
  }

  /**
   * 생성자
   *
   * @param resp
   * @throws IOException
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   */
  public TSPTimeStampResp(byte[] resp) throws IOException, DecodeFailedException,
      DecodeNotSupportedException {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampResp");
    this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TimeStampResp", resp);
  }

  /**
   * 생성된 TS 토큰을 설정한다.
   *
   * @param timeStampToken
   */
  public void setTimeStampToken(TSPTimeStampToken timeStampToken) {
    ((TimeStampResp) this.asn1_data).setTimeStampToken((TimeStampToken) timeStampToken
        .toAbstractData());
  }

  /**
   * 생성된 TS 토큰을 리턴한다.
   *
   * @return 생성된 TS 토큰
   * @throws DecodeFailedException
   * @throws EncodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   * @throws PKCSException
   * @throws EncodeNotSupportedException
   */
  public TSPTimeStampToken getTimeStampToken() throws DecodeFailedException, EncodeFailedException,
      DecodeNotSupportedException, IOException, PKCSException, EncodeNotSupportedException {
    TimeStampToken token = ((TimeStampResp) this.asn1_data).getTimeStampToken();

    if (token == null) {
      return null;
    }

    // Reached only when a token is present. A response without one gives null rather than an
    // exception.
    return new TSPTimeStampToken(token);
  }

  /**
   * TimeStampResp의 상태 정보를 리턴한다.
   *
   * @return TimeStampResp의 상태 정보
   */
  public PKIStatusInfo getStatusInfo() {
    PKIStatusInfo statusInfo = ((TimeStampResp) this.asn1_data).getStatus();

    // Even the getters below write here. Reading from a response that has no status adds an empty
    // PKIStatusInfo to it.
    if (statusInfo == null) { // PKIStatusInfo 객체가 없으면 새로 생성하여 리턴
      ((TimeStampResp) this.asn1_data).setStatus(new PKIStatusInfo());
    }

    return ((TimeStampResp) this.asn1_data).getStatus();
  }

  /**
   * status 필드의 status 요소를 설정한다.
   *
   * @param status
   */
  public void setStatus(int status) {
    // Read-modify-write: statusString and failInfo set earlier are kept, and the same object is
    // stored back.
    PKIStatusInfo statusInfo = getStatusInfo();

    statusInfo.setStatus(new PKIStatus(status));
    ((TimeStampResp) this.asn1_data).setStatus(statusInfo);
  }

  /**
   * status 필드의 statusString 요소를 설정한다.
   *
   * @param statusString
   */
  public void setStatusString(String[] statusString) {
    PKIStatusInfo statusInfo = getStatusInfo();

    // A null array throws NullPointerException. An empty array stores an empty PKIFreeText, which
    // getStatusString later reports as null.
    UTF8String16[] utf8String = new UTF8String16[statusString.length];

    for (int i = 0; i < statusString.length; i++) {
      utf8String[i] = new UTF8String16(statusString[i]);
    }

    statusInfo.setStatusString(new PKIFreeText(utf8String));
    ((TimeStampResp) this.asn1_data).setStatus(statusInfo);
  }

  /**
   * status 필드의 failInfo 요소를 설정한다.
   *
   * @param failInfo
   */
  public void setFailInfo(BitString failInfo) {
    PKIStatusInfo statusInfo = getStatusInfo();

    // Both the bit values and the count of significant bits are copied, so trailing unused bits
    // are kept as given.
    statusInfo.setFailInfo(new PKIFailureInfo(failInfo.getValue(), failInfo.getSignificantBits()));
    ((TimeStampResp) this.asn1_data).setStatus(statusInfo);
  }

  /**
   * PKIStatus 객체의 상태 정보를 리턴한다.
   *
   * @return PKIStatus 객체의 상태 정보
   * @throws NullPointerException
   */
  public int getStatus() {
    PKIStatusInfo statusInfo = getStatusInfo();

    // The return type is int, so a missing status throws rather than returning null.
    if (statusInfo.getStatus() == null) {
      throw new NullPointerException("PKIStatusInfo의 status를 설정하세요.");
    }

    return statusInfo.getStatus().intValue();
  }

  /**
   * status 필드의 statusString 요소를 리턴한다.
   *
   * @return statusString 문자열 배열
   */
  public String[] getStatusString() {
    PKIStatusInfo statusInfo = getStatusInfo();

    if (statusInfo.getStatusString() == null) {
      return null;
    }

    int size = statusInfo.getStatusString().size();

    // A missing statusString and an empty one both return null.
    if (size == 0) {
      return null;
    }

    String[] statusString = new String[size];

    for (int i = 0; i < size; i++) {
      statusString[i] = statusInfo.getStatusString().get(i).stringValue();
    }

    return statusString;
  }

  /**
   * status 필드의 failInfo 요소를 리턴한다.
   *
   * @return failInfo 요소
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   * @throws NullPointerException
   */
  public BitString getFailInfo() throws DecodeFailedException, DecodeNotSupportedException,
      IOException {
    PKIStatusInfo statusInfo = getStatusInfo();

    if (statusInfo.getFailInfo() == null) {
      // Unlike getStatusString, a missing failInfo throws instead of returning null.
      throw new NullPointerException("PKIStatusInfo의 failInfo를 설정하세요.");
    }

    return new BitString(statusInfo.getFailInfo());
  }
}
