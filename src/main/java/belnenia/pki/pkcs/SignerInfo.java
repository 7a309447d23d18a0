/*
 * Adapts a Bouncy Castle SignerInformation to this package's types: the signer ID becomes an
 * IssuerAndSerialNumber, and the signed attributes become Attribute objects. Each call builds new
 * objects from the wrapped signer, so nothing is cached.
 */
package belnenia.pki.pkcs;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;

import belnenia.pki.asn1.ASN1;
import belnenia.pki.asn1.Attribute;
import belnenia.pki.asn1.Name;
import belnenia.pki.asn1.ObjectID;

/**
 * SignedData의 서명자 정보
 */
public class SignerInfo {
  private final SignerInformation signer;

  public SignerInfo(SignerInformation signer) {
    this.signer = signer;
  }

  /**
   * 서명자 인증서의 발급자와 일련번호를 리턴한다.
   *
   * @return 발급자와 일련번호
   */
  public IssuerAndSerialNumber getIssuerAndSerialNumber() {
    SignerId sid = signer.getSID();
    return new IssuerAndSerialNumber(new Name(sid.getIssuer()), sid.getSerialNumber());
  }

  /**
   * 서명 속성(authenticatedAttributes)을 리턴한다. OID 값은 ObjectID로 준다.
   *
   * @return 서명 속성
   */
  public Attribute[] getAuthAttrs() {
    // getSignedAttributes returns null when the signer has no signed attributes, so this line
    // throws NullPointerException in that case.
    ASN1EncodableVector attrs = signer.getSignedAttributes().toASN1EncodableVector();
    Attribute[] result = new Attribute[attrs.size()];
    for (int i = 0; i < result.length; i++) {
      org.bouncycastle.asn1.cms.Attribute attr = org.bouncycastle.asn1.cms.Attribute.getInstance(attrs.get(i));
      ASN1Encodable[] values = attr.getAttributeValues();
      ASN1[] value = new ASN1[values.length];
      for (int j = 0; j < values.length; j++) {
        // OID values become ObjectID so callers can compare them with the ObjectID constants;
        // every other value is wrapped as plain ASN1.
        value[j] = values[j] instanceof ASN1ObjectIdentifier ? new ObjectID(values[j].toString())
            : new ASN1(values[j]);
      }
      // For example, a contentType attribute yields type 1.2.840.113549.1.9.3 with one ObjectID
      // value.
      result[i] = new Attribute(new ObjectID(attr.getAttrType().getId()), value);
    }
    return result;
  }
}
