/*
 * Immutable pair of an issuer Name and a serial number; SignerInfo fills it from the Bouncy Castle
 * signer ID.
 */
package belnenia.pki.pkcs;

import java.math.BigInteger;

import belnenia.pki.asn1.Name;

/**
 * 서명자 식별: 인증서 발급자와 일련번호
 */
public class IssuerAndSerialNumber {
  private final Name issuer;
  private final BigInteger serialNumber;

  public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber) {
    this.issuer = issuer;
    this.serialNumber = serialNumber;
  }

  public Name getIssuer() {
    return issuer;
  }

  public BigInteger getSerialNumber() {
    return serialNumber;
  }
}
