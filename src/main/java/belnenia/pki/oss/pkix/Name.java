/*
 * Decodes a DER Name into the generated class named in the super call. Decode failures surface as
 * the OSS exceptions.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;

import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

public class Name extends ASNMessageRoot {
  /**
   * 생성자
   *
   * @param encoded Name의 DER 인코딩
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   */
  public Name(byte[] encoded) throws DecodeFailedException, DecodeNotSupportedException {
    super("com.telrenex.asn1comp.pkix1explicit88.Name");
    // className comes from the super call above and selects the class that ASN1Util instantiates.
    this.asn1_data = ASN1Util.decode(className, encoded);
  }
}
