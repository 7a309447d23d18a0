/*
 * Wraps raw bytes as a DER OCTET STRING ASN1 value.
 */
package belnenia.pki.asn1;

import org.bouncycastle.asn1.DEROctetString;

public class OctetString extends ASN1 {
  public OctetString(byte[] value) {
    super(new DEROctetString(value));
  }
}
