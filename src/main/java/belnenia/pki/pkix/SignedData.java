package belnenia.pki.pkix;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collection;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.CMSObjectIdentifiers;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;

import belnenia.pki.asn1.ASN1;
import belnenia.pki.asn1.Attribute;
import belnenia.pki.asn1.ObjectID;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pki.pkcs.SignerInfo;

/**
 * CMS SignedData (RFC 5652): 서명자 하나로 서명하거나, ContentInfo 인코딩을 읽어 검증한다.
 */
public class SignedData {
  private CMSSignedData signed;
  private X509Certificate[] certificates;

  private byte[] content;
  private boolean encapsulate;
  private ObjectID eContentType;
  private ArrayList<Attribute> authAttrs = new ArrayList<>();
  private X509CertificateHolder signCert;
  private PrivateKey signKey;
  private AlgorithmIdentifier digestAid;
  private DERSet signedAttrs;

  /**
   * 생성자: SignedData ContentInfo 인코딩을 읽는다.
   *
   * @param contentInfo ContentInfo 인코딩
   * @throws PKCSException
   */
  public SignedData(byte[] contentInfo) throws PKCSException {
    try {
      signed = new CMSSignedData(contentInfo);
      Collection<X509CertificateHolder> certs = signed.getCertificates().getMatches(null);
      certificates = new X509Certificate[certs.size()];
      int i = 0;
      for (X509CertificateHolder cert : certs) {
        certificates[i++] = new X509Certificate(cert.getEncoded());
      }
    } catch (CMSException | IOException | CertificateException e) {
      throw new PKCSException("SignedData를 읽을 수 없습니다. " + e);
    }
  }

  /**
   * 생성자: 서명할 SignedData를 준비한다.
   *
   * @param content 원문
   * @param encapsulate true이면 원문을 SignedData에 넣는다
   * @param eContentType 원문의 타입
   */
  public SignedData(byte[] content, boolean encapsulate, ObjectID eContentType) {
    this.content = content;
    this.encapsulate = encapsulate;
    this.eContentType = eContentType;
  }

  /**
   * 발급자 인증서 포함 여부를 설정한다. 서명자 인증서만 받으므로 넣을 발급자 인증서가 없어, SignedData에는 서명자 인증서만 들어간다.
   *
   * @param includeIssuerCert
   */
  public void setIncludeIssuerCert(boolean includeIssuerCert) {
  }

  /**
   * 서명 속성(Attribute 목록)을 설정한다.
   *
   * @param authAttrs
   */
  public void setAuthAttributes(ArrayList authAttrs) {
    this.authAttrs = authAttrs;
  }

  /**
   * 서명용 인증서와 암호화된 PKCS#8 개인키를 설정한다. TBS만 구할 때는 개인키와 비밀번호가 null이다.
   *
   * @param cert 서명용 인증서
   * @param encryptedKey 암호화된 PKCS#8 개인키 (DER)
   * @param password 개인키 비밀번호
   * @throws IOException
   * @throws PKCSException 개인키를 풀 수 없음
   */
  public void setsignCert(byte[] cert, byte[] encryptedKey, String password) throws IOException,
      PKCSException {
    signCert = new X509CertificateHolder(cert);
    if (encryptedKey == null) {
      return;
    }
    try {
      signKey = new JcaPEMKeyConverter().getPrivateKey(new PKCS8EncryptedPrivateKeyInfo(encryptedKey)
          .decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder()
              .setProvider(new BouncyCastleProvider()).build(password.toCharArray())));
    } catch (OperatorCreationException | org.bouncycastle.pkcs.PKCSException e) {
      throw new PKCSException("개인키를 풀 수 없습니다. " + e);
    }
  }

  /**
   * 서명할 데이터(DER로 인코딩한 서명 속성)를 리턴한다.
   *
   * @param digestAid 해시 알고리즘
   * @return 서명할 데이터
   * @throws IOException
   */
  public byte[] getTBS(AlgorithmIdentifier digestAid) throws IOException {
    this.digestAid = digestAid;
    ASN1EncodableVector attrs = new ASN1EncodableVector();
    for (Attribute attr : authAttrs) {
      ASN1EncodableVector values = new ASN1EncodableVector();
      for (ASN1 value : attr.getValue()) {
        values.add(value.toASN1Object());
      }
      attrs.add(new org.bouncycastle.asn1.cms.Attribute(
          (ASN1ObjectIdentifier) attr.getType().toASN1Object(), new DERSet(values)));
    }
    signedAttrs = new DERSet(attrs);
    return signedAttrs.getEncoded(ASN1Encoding.DER);
  }

  /**
   * 개인키로 서명한 SignedData의 ContentInfo 인코딩을 리턴한다.
   *
   * @param digestAid 해시 알고리즘
   * @return ContentInfo 인코딩
   * @throws IOException
   * @throws GeneralSecurityException
   */
  public byte[] sign(AlgorithmIdentifier digestAid) throws IOException, GeneralSecurityException {
    Signature signature = Signature.getInstance(new DefaultCMSSignatureAlgorithmNameGenerator()
        .getSignatureName(digestAid, signCert.getSubjectPublicKeyInfo().getAlgorithm()));
    signature.initSign(signKey);
    signature.update(getTBS(digestAid));
    return makeSignedData(signature.sign());
  }

  /**
   * getTBS로 준비한 SignedData에 서명 값을 넣어 ContentInfo 인코딩을 리턴한다.
   *
   * @param signature 서명 값
   * @return ContentInfo 인코딩
   * @throws IOException
   */
  public byte[] makeSignedData(byte[] signature) throws IOException {
    org.bouncycastle.asn1.cms.SignerInfo signerInfo = new org.bouncycastle.asn1.cms.SignerInfo(
        new SignerIdentifier(new org.bouncycastle.asn1.cms.IssuerAndSerialNumber(
            signCert.getIssuer(), signCert.getSerialNumber())),
        digestAid, signedAttrs, signCert.getSubjectPublicKeyInfo().getAlgorithm(),
        new DEROctetString(signature), null);
    ContentInfo encapContentInfo = new ContentInfo((ASN1ObjectIdentifier) eContentType.toASN1Object(),
        encapsulate ? new DEROctetString(content) : null);
    org.bouncycastle.asn1.cms.SignedData signedData = new org.bouncycastle.asn1.cms.SignedData(
        new DERSet(digestAid), encapContentInfo, new DERSet(signCert.toASN1Structure()), null,
        new DERSet(signerInfo));
    return new ContentInfo(CMSObjectIdentifiers.signedData, signedData).getEncoded(ASN1Encoding.DER);
  }

  /**
   * 서명을 검증한다.
   *
   * @param checkCertValidity true이면 서명자 인증서의 유효기간도 확인한다
   * @throws SignatureException 서명 값이나 원문 해시가 맞지 않음
   * @throws CertificateException 인증서 오류
   * @throws PKCSException 서명자 인증서가 없음
   */
  public void verify(boolean checkCertValidity) throws SignatureException, CertificateException,
      PKCSException {
    SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
    Collection<X509CertificateHolder> certs = signed.getCertificates().getMatches(signer.getSID());
    if (certs.isEmpty()) {
      throw new PKCSException("SignedData에 서명자 인증서가 없습니다.");
    }
    X509CertificateHolder cert = certs.iterator().next();
    if (checkCertValidity) {
      new JcaX509CertificateConverter().getCertificate(cert).checkValidity();
    }
    try {
      if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert))) {
        throw new SignatureException("서명 값이 맞지 않습니다.");
      }
    } catch (CMSException | OperatorCreationException e) {
      throw new SignatureException(e.toString());
    }
  }

  public ObjectID getContentType() {
    return new ObjectID(signed.getSignedContentTypeOID());
  }

  public SignerInfo[] getSignerInfos() {
    return signed.getSignerInfos().getSigners().stream().map(SignerInfo::new)
        .toArray(SignerInfo[]::new);
  }

  public X509Certificate[] getCertificates() {
    return certificates;
  }

  /**
   * 넣어 둔 원문을 리턴한다.
   *
   * @return 원문
   */
  public byte[] getContent() {
    return (byte[]) signed.getSignedContent().getContent();
  }
}
