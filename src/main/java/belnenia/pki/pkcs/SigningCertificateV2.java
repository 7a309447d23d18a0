/*
 * Works like SigningCertificate but uses a SHA-256 hash, wrapped in an ESSCertIDv2 for the V2
 * attribute value.
 */
package belnenia.pki.pkcs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.bouncycastle.asn1.ess.ESSCertIDv2;

import belnenia.pki.asn1.ASN1;
import belnenia.pki.pkix.X509Certificate;

/**
 * ESS SigningCertificateV2 (RFC 5035): 서명 인증서의 SHA-256 해시
 */
public class SigningCertificateV2 {
  private final ESSCertIDv2 certId;

  public SigningCertificateV2(X509Certificate cert) throws CertificateException,
      NoSuchAlgorithmException {
    // An ESSCertIDv2 built from the hash alone takes SHA-256 as its default algorithm, so its
    // encoding omits the algorithm field.
    certId = new ESSCertIDv2(MessageDigest.getInstance("SHA-256").digest(cert.getEncoded()));
  }

  /**
   * 속성 값을 리턴한다.
   *
   * @return SigningCertificateV2
   */
  public ASN1 toASN1() {
    return new ASN1(new org.bouncycastle.asn1.ess.SigningCertificateV2(certId));
  }
}
