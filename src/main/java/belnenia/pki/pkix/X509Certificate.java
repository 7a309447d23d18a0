/*
 * Parses a certificate with the JDK X.509 CertificateFactory and exposes its subject, issuer,
 * serial number and encoding. Names are converted to Bouncy Castle form so they compare as ASN1
 * values.
 */
package belnenia.pki.pkix;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.bouncycastle.asn1.x500.X500Name;

import belnenia.pki.asn1.Name;

/**
 * X.509 인증서
 */
public class X509Certificate {
  private final java.security.cert.X509Certificate cert;

  /**
   * 생성자
   *
   * @param encoded 인증서 (DER 또는 PEM)
   * @throws CertificateException
   */
  public X509Certificate(byte[] encoded) throws CertificateException {
    // CertificateFactory accepts DER or PEM-wrapped Base64 and throws CertificateException for
    // anything else; only the first certificate in the bytes is read.
    cert = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(new ByteArrayInputStream(encoded));
  }

  public Name getSubjectDN() {
    // Re-parses the principal's DER encoding so the resulting Name compares by encoding with Names
    // built from a signer ID.
    return new Name(X500Name.getInstance(cert.getSubjectX500Principal().getEncoded()));
  }

  public Name getIssuerDN() {
    return new Name(X500Name.getInstance(cert.getIssuerX500Principal().getEncoded()));
  }

  public BigInteger getSerialNumber() {
    return cert.getSerialNumber();
  }

  public byte[] getEncoded() throws CertificateEncodingException {
    return cert.getEncoded();
  }
}
