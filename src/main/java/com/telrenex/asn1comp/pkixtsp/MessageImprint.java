/*
 * Pairs a hash algorithm identifier with the hash octets it produced, with the algorithm in slot 0
 * and the hash in slot 1.
 */
package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.OctetString;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier;

/** MessageImprint ::= SEQUENCE { hashAlgorithm, hashedMessage } */
public class MessageImprint extends Sequence {
  private static final Component[] COMPONENTS = {
      new Component(AlgorithmIdentifier.class),
      new Component(OctetString.class)};

  public MessageImprint() {
    super(COMPONENTS);
  }

  /**
   * Calls this() first so the COMPONENTS layout is in place before both required slots are filled
   * through the setters.
   */
  public MessageImprint(AlgorithmIdentifier hashAlgorithm, OctetString hashedMessage) {
    this();
    setHashAlgorithm(hashAlgorithm);
    setHashedMessage(hashedMessage);
  }

  public AlgorithmIdentifier getHashAlgorithm() {
    return (AlgorithmIdentifier) get(0);
  }

  public void setHashAlgorithm(AlgorithmIdentifier hashAlgorithm) {
    set(0, hashAlgorithm);
  }

  public OctetString getHashedMessage() {
    return (OctetString) get(1);
  }

  public void setHashedMessage(OctetString hashedMessage) {
    set(1, hashedMessage);
  }
}
