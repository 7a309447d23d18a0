/*
 * Holds the body of a time-stamp token: version, policy, the stamped message imprint, serial
 * number, generation time, and an optional nonce, authority name and extensions. Accessors address
 * slots by index in COMPONENTS, so each index must follow that array and not the field list in the
 * class comment.
 */
package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.HugeInteger;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.Extensions;
import com.telrenex.asn1comp.pkix1implicit88.GeneralName;

import java.math.BigInteger;

/**
 * TSTInfo ::= SEQUENCE { version, policy, messageImprint, serialNumber, genTime,
 * accuracy OPTIONAL, ordering DEFAULT FALSE, nonce OPTIONAL, tsa [0] OPTIONAL,
 * extensions [1] IMPLICIT OPTIONAL } (accuracy와 ordering은 두지 않는다)
 */
public class TSTInfo extends Sequence {
  /**
   * Accuracy and ordering have no entry here, so nonce sits at index 5 and tsa and extensions
   * shift down by two from their places in the field list. Tsa carries an explicit [0] tag around
   * its own encoding, while extensions uses implicit [1], which replaces the inner tag.
   */
  private static final Component[] COMPONENTS = {
      new Component(Version.class),
      new Component(TSAPolicyId.class),
      new Component(MessageImprint.class),
      new Component(HugeInteger.class),
      new Component(GeneralizedTime.class),
      new Component(HugeInteger.class, OPTIONAL),
      new Component(GeneralName.class, OPTIONAL | EXPLICIT, 0),
      new Component(Extensions.class, OPTIONAL | IMPLICIT, 1)};

  public TSTInfo() {
    super(COMPONENTS);
  }

  public Version getVersion() {
    return (Version) get(0);
  }

  public void setVersion(Version version) {
    set(0, version);
  }

  public TSAPolicyId getPolicy() {
    return (TSAPolicyId) get(1);
  }

  public void setPolicy(TSAPolicyId policy) {
    set(1, policy);
  }

  public MessageImprint getMessageImprint() {
    return (MessageImprint) get(2);
  }

  public void setMessageImprint(MessageImprint messageImprint) {
    set(2, messageImprint);
  }

  public HugeInteger getSerialNumber() {
    return (HugeInteger) get(3);
  }

  public void setSerialNumber(HugeInteger serialNumber) {
    set(3, serialNumber);
  }

  public GeneralizedTime getGenTime() {
    return (GeneralizedTime) get(4);
  }

  public void setGenTime(GeneralizedTime genTime) {
    set(4, genTime);
  }

  public HugeInteger getNonce() {
    return (HugeInteger) get(5);
  }

  public void setNonce(HugeInteger nonce) {
    set(5, nonce);
  }

  public GeneralName getTsa() {
    return (GeneralName) get(6);
  }

  public void setTsa(GeneralName tsa) {
    set(6, tsa);
  }

  public Extensions getExtensions() {
    return (Extensions) get(7);
  }

  public void setExtensions(Extensions extensions) {
    set(7, extensions);
  }

  /** Version ::= INTEGER { v1(1) } */
  public static class Version extends HugeInteger {
    public Version() {
    }

    /**
     * Wraps the int as a BigInteger, so new Version(1) yields the v1 value.
     */
    public Version(int value) {
      super(BigInteger.valueOf(value));
    }
  }
}
