/*
 * Wraps a Bouncy Castle X500Name so it compares and DER-encodes through ASN1.
 */
package belnenia.pki.asn1;

import org.bouncycastle.asn1.x500.X500Name;

/**
 * X.500 Name
 */
public class Name extends ASN1 {
  public Name(X500Name name) {
    super(name);
  }
}
