/*
 * Object identifier naming a time-stamp policy, used by requests and token bodies.
 */
package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.ObjectIdentifier;

/** TSAPolicyId ::= OBJECT IDENTIFIER */
public class TSAPolicyId extends ObjectIdentifier {
  public TSAPolicyId() {
  }

  public TSAPolicyId(byte[] value) {
    super(value);
  }
}
