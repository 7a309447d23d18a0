/*
 * Generated BIT STRING for CMP failure reasons; belnenia.pki.oss.BitString copies its bytes and
 * size.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.BitString;

/** PKIFailureInfo ::= BIT STRING { badAlg(0), badRequest(2), badDataFormat(5), ... } */
public class PKIFailureInfo extends BitString {
  public PKIFailureInfo() {
  }

  public PKIFailureInfo(byte[] value, int significantBits) {
    super(value, significantBits);
  }
}
