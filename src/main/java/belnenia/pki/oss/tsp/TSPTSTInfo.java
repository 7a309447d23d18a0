package belnenia.pki.oss.tsp;

import com.telrenex.asn1comp.pkixtsp.MessageImprint;
import com.telrenex.asn1comp.pkixtsp.TSAPolicyId;
import com.telrenex.asn1comp.pkixtsp.TSTInfo;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.HugeInteger;
import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OctetString;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Date;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.Extensions;
import belnenia.pki.oss.pkix.GeneralName;
import belnenia.pki.oss.pkix.Name;
import belnenia.pki.pkix.X509Certificate;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * Wraps one TSTInfo value in asn1_data. Every accessor below casts asn1_data to TSTInfo, so each
 * constructor must leave a TSTInfo there.
 */
public class TSPTSTInfo extends ASNMessageRoot {
  /**
   * Version value to pass to setVersion or to the six-argument constructor.
   */
  public static final int v1 = 1;

  /**
   * 생성자
   *
   */
  public TSPTSTInfo() {
    // The same type name is passed here and to ASN1Util.decode in the decoding constructors, so
    // the two stay in step.
    super("com.telrenex.asn1comp.pkixtsp.TSTInfo");

    // No field is set yet. getVersion throws and the other getters return null until the matching
    // setter runs.
    this.asn1_data = new TSTInfo();
  }

  /**
   * 생성자
   *
   * @param version
   * @param policy
   * @param hashAlgorithm
   * @param hashedMessage
   * @param serialNumber
   * @param genTime
   */
  public TSPTSTInfo(int version, ObjectIdentifier policy, AlgorithmIdentifier hashAlgorithm,
      byte[] hashedMessage, BigInteger serialNumber, Date genTime) {
    super("com.telrenex.asn1comp.pkixtsp.TSTInfo");

    this.asn1_data = new TSTInfo();

    // Fields are filled in field order. A null policy or hashAlgorithm ends construction with a
    // NullPointerException, since those setters call methods on them.
    setVersion(version);
    setPolicy(policy);
    setMessageImprint(hashAlgorithm, hashedMessage);
    setSerialNumber(serialNumber);
    setGenTime(genTime);
  }

  /**
   * 생성자
   *
   * @param tstInfo
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   */
  public TSPTSTInfo(InputStream tstInfo) throws DecodeFailedException, DecodeNotSupportedException,
      IOException {
    super("com.telrenex.asn1comp.pkixtsp.TSTInfo");

    // The whole stream is decoded as one TSTInfo. A decode failure reaches the caller and no
    // object is returned.
    this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TSTInfo", tstInfo);
  }

  /**
   * 생성자
   *
   * @param tstInfo
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   */
  public TSPTSTInfo(byte[] tstInfo) throws DecodeFailedException, DecodeNotSupportedException,
      IOException {
    super("com.telrenex.asn1comp.pkixtsp.TSTInfo");

    this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TSTInfo", tstInfo);
  }

  /**
   * TSTInfo의 버전을 설정한다.
   *
   * @param version
   */
  public void setVersion(int version) {
    ((TSTInfo) this.asn1_data).setVersion(new TSTInfo.Version(version));
  }

  /**
   * 정책 객체 식별자를 설정한다.
   *
   * @param policy
   */
  public void setPolicy(ObjectIdentifier policy) {
    ((TSTInfo) this.asn1_data).setPolicy(new TSAPolicyId(policy.byteArrayValue()));
  }

  /**
   * 해시 알고리즘과 메시지 다이제스트(메시지를 해시한 값)를 설정한다.
   *
   * @param hashAlgorithm
   * @param content
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   */
  public void setMessageImprintByContent(AlgorithmIdentifier hashAlgorithm, byte[] content)
      throws NoSuchAlgorithmException, NoSuchProviderException {
    // The digest is taken only from the named provider. If that provider is missing,
    // NoSuchProviderException is thrown even when another provider offers the algorithm.
    MessageDigest md = MessageDigest.getInstance(
        AlgorithmIdentifier.getAlgorithmName(hashAlgorithm), "JeTS");
    // The same hashAlgorithm is stored beside the result, so a verifier can repeat the hash with
    // the identifier it reads back.
    byte[] hashedMessage = md.digest(content);
    setMessageImprint(hashAlgorithm, hashedMessage);
  }

  /**
   * 해시 알고리즘과 메시지 다이제스트를 설정한다.
   *
   * @param hashAlgorithm 해시 알고리즘
   * @param hashedMessage 메시지 다이제스트
   */
  public void setMessageImprint(AlgorithmIdentifier hashAlgorithm, byte[] hashedMessage) {
    ((TSTInfo) this.asn1_data).setMessageImprint(new MessageImprint(
        (com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) hashAlgorithm.toAbstractData(),
        new OctetString(hashedMessage)));
  }

  /**
   * TSTInfo의 유일 식별자(가변 길이)를 설정한다.
   *
   * @param serialNumber
   */
  public void setSerialNumber(BigInteger serialNumber) {
    ((TSTInfo) this.asn1_data).setSerialNumber(new HugeInteger(serialNumber));
  }

  /**
   * 타임 스탬프 발행 시간을 설정한다.
   *
   * @param genTime
   */
  public void setGenTime(Date genTime) {
    ((TSTInfo) this.asn1_data).setGenTime(ASN1Util.toOssGeneralizedTime(genTime, true, true));
  }

  /**
   * 타임 스탬프 요청에서 nonce 필드 값을 사용하는 경우 포함시킬 nonce 값을 설정한다.
   *
   * @param nonce
   */
  public void setNonce(BigInteger nonce) {
    ((TSTInfo) this.asn1_data).setNonce(new HugeInteger(nonce));
  }

  /**
   * 타임 스탬프를 발행하는 TSA를 설정한다.
   *
   * @param tsa
   */
  public void setTsa(GeneralName tsa) {
    ((TSTInfo) this.asn1_data)
        .setTsa((com.telrenex.asn1comp.pkix1implicit88.GeneralName) tsa.toAbstractData());
  }

  /**
   * 인증서를 이용하여 TSA를 설정한다.
   *
   * @param signerCert
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   * @throws CertificateException
   */
  public void setTsaByCert(byte[] signerCert) throws DecodeFailedException,
      DecodeNotSupportedException, IOException, CertificateException {
    // The certificate is parsed only to read its subject. Nothing else from it goes into the
    // TSTInfo.
    X509Certificate cert = new X509Certificate(signerCert);

    GeneralName tsa = new GeneralName();
    // The subject DN encoding becomes a directoryName, so the tsa field names the certificate
    // subject. This replaces any TSA set earlier.
    Name name = new Name(cert.getSubjectDN().getEncoded());
    tsa.setDirectoryName(name);
    ((TSTInfo) this.asn1_data)
        .setTsa((com.telrenex.asn1comp.pkix1implicit88.GeneralName) tsa.toAbstractData());
  }

  public void setExtensions(Extensions extensions) {
    ((TSTInfo) this.asn1_data)
        .setExtensions((com.telrenex.asn1comp.pkix1explicit88.Extensions) extensions.toAbstractData());
  }

  /**
   * 버전을 리턴한다.
   *
   * @return 버전
   * @throws NullPointerException
   */
  public int getVersion() {
    // The return type is int, so a missing version cannot be reported as null and throws instead.
    if (((TSTInfo) this.asn1_data).getVersion() == null) {
      throw new NullPointerException("TSTInfo의 version를 설정하세요.");
    }

    return ((TSTInfo) this.asn1_data).getVersion().intValue();
  }

  /**
   * TSA의 정책 식별자를 리턴한다.
   *
   * @return 정책 식별자
   */
  public ObjectIdentifier getPolicy() {
    if (((TSTInfo) this.asn1_data).getPolicy() == null) {
      return null;
    }
    // Each call builds a new ObjectIdentifier from the stored bytes.
    return new ObjectIdentifier(((TSTInfo) this.asn1_data).getPolicy().byteArrayValue());
  }

  /**
   * messageImprint의 해시 알고리즘을 리턴한다.
   *
   * @return 해시 알고리즘
   */
  public AlgorithmIdentifier getHashAlgorithm() {
    // Both the imprint and its hashAlgorithm must be present. If either is missing, this returns
    // null rather than throwing.
    if (((TSTInfo) this.asn1_data).getMessageImprint() == null) { // messageImprint 필드가 없음
      return null;
    }

    if (((TSTInfo) this.asn1_data).getMessageImprint().getHashAlgorithm() == null) { // hashAlgorithm
                                                                                     // 필드가 없음
      return null;
    }

    return new AlgorithmIdentifier(((TSTInfo) this.asn1_data).getMessageImprint()
        .getHashAlgorithm());
  }

  /**
   * messageImprint의 해시된 메시지를 리턴한다.
   *
   * @return 해시된 메시지
   */
  public byte[] getHashedMessage() {
    // A missing imprint and a missing hashedMessage both give null, so callers cannot tell the two
    // apart.
    if (((TSTInfo) this.asn1_data).getMessageImprint() == null) { // messageImprint 필드가 없음
      return null;
    }

    if (((TSTInfo) this.asn1_data).getMessageImprint().getHashedMessage() == null) { // hashedMessage
                                                                                     // 필드가 없음
      return null;
    }

    return ((TSTInfo) this.asn1_data).getMessageImprint().getHashedMessage().byteArrayValue();
  }

  /**
   * TSTInfo의 유일 식별자(가변 길이)를 리턴한다.
   *
   * @return 유일 식별자(가변 길이)
   */
  public BigInteger getSerialNumber() {
    if (((TSTInfo) this.asn1_data).getSerialNumber() == null) {
      return null;
    }

    return ((TSTInfo) this.asn1_data).getSerialNumber().bigIntegerValue();
  }

  /**
   * TSTInfo의 생성 시간을 리턴한다.
   *
   * @return 생성 시간
   */
  public Date getGenTime() {
    // The stored GeneralizedTime is converted only on read. A missing genTime gives null, not an
    // exception.
    GeneralizedTime genTime = ((TSTInfo) this.asn1_data).getGenTime();

    if (genTime == null) {
      return null;
    }

    return ASN1Util.toDate(genTime, true);
  }

  /**
   * nonce 값을 리턴한다.
   *
   * @return nonce 값
   */
  public BigInteger getNonce() {
    if (((TSTInfo) this.asn1_data).getNonce() == null) {
      return null;
    }

    return ((TSTInfo) this.asn1_data).getNonce().bigIntegerValue();
  }

  /**
   * TSA의 정보를 리턴한다.
   *
   * @return TSA의 정보
   */
  public GeneralName getTsa() {
    if (((TSTInfo) this.asn1_data).getTsa() == null) {
      return null;
    }

    return new GeneralName(((TSTInfo) this.asn1_data).getTsa());
  }

  /**
   * TSTInfo의 부가 정보를 리턴한다.
   *
   * @return TSTInfo의 부가 정보
   */
  public Extensions getExtensions() {
    if (((TSTInfo) this.asn1_data).getExtensions() == null) {
      return null;
    }

    return new Extensions(((TSTInfo) this.asn1_data).getExtensions());
  }
}
