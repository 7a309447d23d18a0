package belnenia.pki.oss.tsp;

import com.telrenex.asn1comp.pkixtsp.MessageImprint;
import com.telrenex.asn1comp.pkixtsp.TSAPolicyId;
import com.telrenex.asn1comp.pkixtsp.TimeStampReq;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.HugeInteger;
import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OctetString;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.pkix.Extensions;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * Wraps a TimeStampReq. The building constructors fix version 1 and draw a fresh nonce. The
 * decoding constructors keep whatever the input holds.
 */
public class TSPTimeStampReq extends ASNMessageRoot {
  /**
   * 생성자
   *
   * @throws NoSuchAlgorithmException
   */
  public TSPTimeStampReq() throws NoSuchAlgorithmException {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampReq");
    this.asn1_data = new TimeStampReq();
    ((TimeStampReq) this.asn1_data).setVersion(new TimeStampReq.Version(1));
    // The nonce is set during construction and setNonce is private, so a built request always
    // carries one and callers cannot replace or clear it.
    setNonce();
  }

  /**
   * 생성자
   *
   * @param hashAid
   * @param hashedMessage
   * @throws NoSuchAlgorithmException
   */
  public TSPTimeStampReq(AlgorithmIdentifier hashAid, byte[] hashedMessage)
      throws NoSuchAlgorithmException {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampReq");
    this.asn1_data = new TimeStampReq();
    ((TimeStampReq) this.asn1_data).setVersion(new TimeStampReq.Version(1));
    setNonce();
    // The nonce is drawn before the imprint is set. A null hashAid therefore fails only after the
    // random draw.
    setMessageImprint(hashAid, hashedMessage);
  }

  /**
   * 생성자
   *
   * @param req
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   */
  public TSPTimeStampReq(byte[] req) throws DecodeFailedException, DecodeNotSupportedException,
      IOException {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampReq");
    // No version or nonce is added to decoded input. getNonce returns null if the input had none.
    this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TimeStampReq", req);
  }

  /**
   * 생성자
   *
   * @param req
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   */
  public TSPTimeStampReq(InputStream req) throws DecodeFailedException, DecodeNotSupportedException,
      IOException {
    super("com.telrenex.asn1comp.pkixtsp.TimeStampReq");
    this.asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TimeStampReq", req);
  }

  /**
   * 해시 알고리즘과 메시지 다이제스트(메시지를 해시한 값)를 설정한다.
   *
   * @param hashAid
   * @param content
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws IOException
   * @throws PKCSException
   * @throws ASN1ChoiceException
   */
  public void setMessageImprintByContent(AlgorithmIdentifier hashAid, InputStream content)
      throws NoSuchAlgorithmException, NoSuchProviderException, IOException, PKCSException,
      ASN1ChoiceException {
    // The content stream is read to its end. It is not closed here, so the caller closes it and
    // cannot read it again.
    byte[] hashed = digest(hashAid, content);
    setMessageImprint(hashAid, hashed);
  }

  /**
   * 해시 알고리즘과 메시지 다이제스트를 설정한다.
   *
   * @param hashAid
   * @param hashedMessage
   */
  public void setMessageImprint(AlgorithmIdentifier hashAid, byte[] hashedMessage) {
    MessageImprint imp = new MessageImprint();
    imp.setHashAlgorithm((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) hashAid.toAbstractData());
    imp.setHashedMessage(new OctetString(hashedMessage));
    ((TimeStampReq) this.asn1_data).setMessageImprint(imp);
  }

  /**
   * TS 응답이 따라야 하는 정책 값을 설정한다.
   *
   * @param reqPolicy
   * @throws DecodeFailedException
   * @throws EncodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   * @throws EncodeNotSupportedException
   */
  public void setReqPolicy(ObjectIdentifier reqPolicy) throws DecodeFailedException,
      EncodeFailedException, DecodeNotSupportedException, IOException, EncodeNotSupportedException {
    // The ObjectIdentifier is turned into a TSAPolicyId by encoding it and decoding the bytes as
    // TSAPolicyId. Any encode or decode exception reaches the caller before reqPolicy is changed.
    TSAPolicyId policyId = (TSAPolicyId) ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TSAPolicyId",
        ASN1Util.encode(reqPolicy));
    ((TimeStampReq) this.asn1_data).setReqPolicy(policyId);
  }

  /**
   * TSTInfo 값 중복 사용을 피하기 위한 유일한 값을 설정한다.
   *
   * @throws NoSuchAlgorithmException
   */
  private void setNonce() throws NoSuchAlgorithmException {
    // SHA1PRNG is requested by name. Where it is unavailable, NoSuchAlgorithmException passes
    // through both building constructors.
    SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
    byte[] rd = new byte[10];
    sr.nextBytes(rd);

    // Signum 1 reads the 10 bytes as unsigned, so the nonce lies between 0 and 2^80 − 1 (about 1.2
    // × 10^24). If the first two bytes are zero, the value is below 2^64.
    BigInteger bi = new BigInteger(1, rd);
    HugeInteger hi = new HugeInteger(bi);
    ((TimeStampReq) this.asn1_data).setNonce(hi);
  }

  /**
   * TSReq에 TSA 인증서가 요청되었는지 설정한다.
   *
   * @param certReq
   */
  public void setCertReq(boolean certReq) {
    ((TimeStampReq) this.asn1_data).setCertReq(certReq);
  }

  public void setExtensions(Extensions extensions) {
    ((TimeStampReq) this.asn1_data)
        .setExtensions((com.telrenex.asn1comp.pkix1explicit88.Extensions) extensions.toAbstractData());
  }

  /**
   * TSReq의 버전을 리턴한다.
   *
   * @return TSReq의 버전
   * @throws NullPointerException
   */
  public int getVersion() {
    // The return type is int, so a missing version throws instead of returning null.
    if (((TimeStampReq) this.asn1_data).getVersion() == null) {
      throw new NullPointerException("TimeStampReq의 version를 설정하세요.");
    }

    return ((TimeStampReq) this.asn1_data).getVersion().intValue();
  }

  /**
   * messageImprint의 해시 알고리즘을 리턴한다.
   *
   * @return 해시 알고리즘
   */
  public AlgorithmIdentifier getHashAlgorithm() {
    if (((TimeStampReq) this.asn1_data).getMessageImprint() == null) { // messageImprint 필드가 없음
      return null;
    }
    return new AlgorithmIdentifier(((TimeStampReq) this.asn1_data).getMessageImprint()
        .getHashAlgorithm());
  }

  /**
   * messageImprint의 해시된 메시지를 리턴한다.
   *
   * @return 해시된 메시지
   */
  public byte[] getHashedMessage() {
    if (((TimeStampReq) this.asn1_data).getMessageImprint() == null) { // messageImprint 필드가 없음
      return null;
    }

    if (((TimeStampReq) this.asn1_data).getMessageImprint().getHashedMessage() == null) { // hashedMessage
                                                                                          // 필드가 없음
      return null;
    }

    return ((TimeStampReq) this.asn1_data).getMessageImprint().getHashedMessage().byteArrayValue();
  }

  /**
   * TS 응답이 따라야 하는 정책 값을 리턴한다.
   *
   * @return TS 응답이 따라야 하는 정책 값
   */
  public ObjectIdentifier getReqPolicy() {
    TSAPolicyId reqPolicy = ((TimeStampReq) this.asn1_data).getReqPolicy();

    if (reqPolicy == null) {
      return null;
    }

    return new ObjectIdentifier(reqPolicy.byteArrayValue());
  }

  /**
   * TSTInfo 값 중복 사용을 피하기 위한 유일한 값을 리턴한다.
   *
   * @return TSTInfo 값 중복 사용을 피하기 위한 유일한 값
   */
  public BigInteger getNonce() {
    if (((TimeStampReq) this.asn1_data).getNonce() == null) {
      return null;
    }

    return ((TimeStampReq) this.asn1_data).getNonce().bigIntegerValue();
  }

  /**
   * Request에 TSA 인증서가 요청되었는지를 리턴한다.
   *
   * @return Request에 TSA 인증서가 요청되었는지 값 (true이면 TSA 인증서를 포함하여 TSA 응답 전송)
   */
  public boolean getCertReq() {
    return ((TimeStampReq) this.asn1_data).getCertReq();
  }

  /**
   * TimeStampReq의 부가 정보를 리턴한다.
   *
   * @return TimeStampReq의 부가 정보
   */
  public Extensions getExtensions() {
    if (((TimeStampReq) this.asn1_data).getExtensions() == null) {
      return null;
    }

    return new Extensions(((TimeStampReq) this.asn1_data).getExtensions());
  }

  /**
   * 메시지 다이제스트를 리턴한다.
   *
   * @param hashAid
   * @param in
   * @return
   * @throws IOException
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws PKCSException
   * @throws ASN1ChoiceException
   */
  private byte[] digest(AlgorithmIdentifier hashAid, InputStream in) throws IOException,
      NoSuchAlgorithmException, NoSuchProviderException, PKCSException, ASN1ChoiceException {
    // The algorithm is taken from hashAid and the provider is fixed by name, as in
    // TSPTSTInfo.setMessageImprintByContent.
    MessageDigest md = MessageDigest.getInstance(AlgorithmIdentifier.getAlgorithmName(hashAid),
        "JeTS");
    // DigestInputStream feeds md every byte that is read, so the loop below only has to drain the
    // stream.
    DigestInputStream din = new DigestInputStream(in, md);
    // The 1024-byte buffer makes the single-byte reads below fetch from the underlying stream in
    // blocks.
    BufferedInputStream bin = new BufferedInputStream(din, 1024);
    while (bin.read() != -1)
      ;

    // md is local and digest() ends it, so no state carries over between calls. An empty stream
    // yields the hash of zero bytes.
    return md.digest();
  }
}
