/*
 * Generated INTEGER for CMP status; the int constructor widens its value to BigInteger.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.HugeInteger;

import java.math.BigInteger;

/** PKIStatus ::= INTEGER { granted(0), grantedWithMods(1), rejection(2), ... } */
public class PKIStatus extends HugeInteger {
  public PKIStatus() {
  }

  public PKIStatus(int value) {
    super(BigInteger.valueOf(value));
  }
}
