/*
 * Pairs an attribute type OID with its values; SignerInfo builds these and SignedData.getTBS
 * encodes them as a SET.
 */
package belnenia.pki.asn1;

/**
 * 속성: 타입과 값들
 */
public class Attribute {
  private final ObjectID type;
  private final ASN1[] value;

  public Attribute(ObjectID type, ASN1[] value) {
    this.type = type;
    this.value = value;
  }

  public ObjectID getType() {
    return type;
  }

  public ASN1[] getValue() {
    return value;
  }
}
