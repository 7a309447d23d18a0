/*
 * Models the status block of a PKI reply as a three-slot sequence: a required status, then
 * optional free text and optional failure info. Each getter and setter reads or writes one slot by
 * its position in COMPONENTS, so slot indices must follow that array's order.
 */
package com.telrenex.asn1comp.pkixcmp;

import com.oss.asn1.Sequence;

/** PKIStatusInfo ::= SEQUENCE { status, statusString OPTIONAL, failInfo OPTIONAL } */
public class PKIStatusInfo extends Sequence {
  private static final Component[] COMPONENTS = {
      new Component(PKIStatus.class),
      new Component(PKIFreeText.class, OPTIONAL),
      new Component(PKIFailureInfo.class, OPTIONAL)};

  public PKIStatusInfo() {
    super(COMPONENTS);
  }

  public PKIStatus getStatus() {
    return (PKIStatus) get(0);
  }

  public void setStatus(PKIStatus status) {
    set(0, status);
  }

  public PKIFreeText getStatusString() {
    return (PKIFreeText) get(1);
  }

  public void setStatusString(PKIFreeText statusString) {
    set(1, statusString);
  }

  public PKIFailureInfo getFailInfo() {
    return (PKIFailureInfo) get(2);
  }

  public void setFailInfo(PKIFailureInfo failInfo) {
    set(2, failInfo);
  }
}
