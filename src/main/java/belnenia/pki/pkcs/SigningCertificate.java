/*
 * Builds the ESS SigningCertificate attribute value from a certificate. The constructor hashes the
 * certificate's DER encoding with SHA-1 once, and toASN1 wraps that single ESSCertID.
 */
package belnenia.pki.pkcs;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.bouncycastle.asn1.ess.ESSCertID;

import belnenia.pki.asn1.ASN1;
import belnenia.pki.pkix.X509Certificate;

/**
 * ESS SigningCertificate (RFC 2634): 서명 인증서의 SHA-1 해시
 */
public class SigningCertificate {
  private final ESSCertID certId;

  public SigningCertificate(X509Certificate cert) throws CertificateException,
      NoSuchAlgorithmException {
    // Only the hash goes into the ESSCertID; no issuer or serial number is added.
    certId = new ESSCertID(MessageDigest.getInstance("SHA-1").digest(cert.getEncoded()));
  }

  /**
   * 속성 값을 리턴한다.
   *
   * @return SigningCertificate
   */
  public ASN1 toASN1() {
    return new ASN1(new org.bouncycastle.asn1.ess.SigningCertificate(certId));
  }
}
