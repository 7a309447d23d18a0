/*
 * Models a time-stamp request: version and message imprint are required, followed by an optional
 * requested policy, nonce, certificate-request flag and implicitly tagged extensions. Getters and
 * setters reach each field by its index in COMPONENTS.
 */
package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.BOOLEAN;
import com.oss.asn1.HugeInteger;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkix1explicit88.Extensions;

import java.math.BigInteger;

/**
 * TimeStampReq ::= SEQUENCE { version, messageImprint, reqPolicy OPTIONAL, nonce OPTIONAL,
 * certReq DEFAULT FALSE, extensions [0] IMPLICIT OPTIONAL }
 */
public class TimeStampReq extends Sequence {
  /**
   * The BOOLEAN at index 4 is declared OPTIONAL to carry the DEFAULT FALSE field, with an absent
   * value standing for false.
   */
  private static final Component[] COMPONENTS = {
      new Component(Version.class),
      new Component(MessageImprint.class),
      new Component(TSAPolicyId.class, OPTIONAL),
      new Component(HugeInteger.class, OPTIONAL),
      new Component(BOOLEAN.class, OPTIONAL),
      new Component(Extensions.class, OPTIONAL | IMPLICIT, 0)};

  public TimeStampReq() {
    super(COMPONENTS);
  }

  public Version getVersion() {
    return (Version) get(0);
  }

  public void setVersion(Version version) {
    set(0, version);
  }

  public MessageImprint getMessageImprint() {
    return (MessageImprint) get(1);
  }

  public void setMessageImprint(MessageImprint messageImprint) {
    set(1, messageImprint);
  }

  public TSAPolicyId getReqPolicy() {
    return (TSAPolicyId) get(2);
  }

  public void setReqPolicy(TSAPolicyId reqPolicy) {
    set(2, reqPolicy);
  }

  public HugeInteger getNonce() {
    return (HugeInteger) get(3);
  }

  public void setNonce(HugeInteger nonce) {
    set(3, nonce);
  }

  /** DEFAULT FALSE: 없으면 false */
  public boolean getCertReq() {
    // The null test short-circuits before the cast, so an absent slot reads as false; after
    // setCertReq(false) the slot holds null and this returns false, and after setCertReq(true) it
    // returns true.
    return get(4) != null && ((BOOLEAN) get(4)).booleanValue();
  }

  /** DEFAULT FALSE: false는 인코딩하지 않는다. */
  public void setCertReq(boolean certReq) {
    set(4, certReq ? new BOOLEAN(true) : null);
  }

  public Extensions getExtensions() {
    return (Extensions) get(5);
  }

  public void setExtensions(Extensions extensions) {
    set(5, extensions);
  }

  /** Version ::= INTEGER { v1(1) } */
  public static class Version extends HugeInteger {
    public Version() {
    }

    public Version(int value) {
      super(BigInteger.valueOf(value));
    }
  }
}
