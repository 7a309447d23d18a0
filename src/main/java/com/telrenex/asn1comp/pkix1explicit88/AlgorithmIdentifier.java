/*
 * Generated SEQUENCE of an OID and optional open-type parameters; the two-argument constructor
 * fills both slots by index.
 */
package com.telrenex.asn1comp.pkix1explicit88;

import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;

/** AlgorithmIdentifier ::= SEQUENCE { algorithm, parameters ANY OPTIONAL } */
public class AlgorithmIdentifier extends Sequence {
  /**
   * The component order fixes the indexes used by set and get: 0 is the algorithm and 1 the
   * parameters.
   */
  private static final Component[] COMPONENTS = {
      new Component(ObjectIdentifier.class),
      new Component(OpenType.class, OPTIONAL)};

  public AlgorithmIdentifier() {
    super(COMPONENTS);
  }

  public AlgorithmIdentifier(ObjectIdentifier algorithm, OpenType parameters) {
    this();
    set(0, algorithm);
    set(1, parameters);
  }

  public ObjectIdentifier getAlgorithm() {
    return (ObjectIdentifier) get(0);
  }
}
