/*
 * Wraps a dotted OID string as a Bouncy Castle ASN1ObjectIdentifier and holds constants for the
 * content and signed-attribute types used elsewhere. Equality comes from ASN1, so two instances
 * with the same OID are equal.
 */
package belnenia.pki.asn1;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * OBJECT IDENTIFIER
 */
public class ObjectID extends ASN1 {
  /** contentType (1.2.840.113549.1.9.3) */
  public static final ObjectID contentType = new ObjectID("1.2.840.113549.1.9.3");
  /** messageDigest (1.2.840.113549.1.9.4) */
  public static final ObjectID messageDigest = new ObjectID("1.2.840.113549.1.9.4");
  /** id-ct-TSTInfo (1.2.840.113549.1.9.16.1.4) */
  public static final ObjectID id_ct_TSTInfo = new ObjectID("1.2.840.113549.1.9.16.1.4");
  /** id-aa-signingCertificate (1.2.840.113549.1.9.16.2.12) */
  public static final ObjectID id_aa_signingCertificate = new ObjectID("1.2.840.113549.1.9.16.2.12");
  /** id-aa-signingCertificateV2 (1.2.840.113549.1.9.16.2.47) */
  public static final ObjectID id_aa_signingCertificateV2 = new ObjectID("1.2.840.113549.1.9.16.2.47");

  /**
   * 생성자
   *
   * @param oid 점으로 구분한 OID
   */
  public ObjectID(String oid) {
    // The Bouncy Castle constructor throws IllegalArgumentException for a string that is not a
    // valid dotted OID, so bad input fails here.
    super(new ASN1ObjectIdentifier(oid));
  }
}
