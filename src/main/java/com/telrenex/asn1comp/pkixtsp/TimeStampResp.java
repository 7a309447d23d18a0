/*
 * Wraps a time-stamp reply: a required status block in slot 0 and, in slot 1, an optional token
 * carrying the stamped result.
 */
package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.pkixcmp.PKIStatusInfo;

/** TimeStampResp ::= SEQUENCE { status, timeStampToken OPTIONAL } */
public class TimeStampResp extends Sequence {
  /**
   * Status stays required even when no token is present, so a tokenless reply still has a status
   * to read.
   */
  private static final Component[] COMPONENTS = {
      new Component(PKIStatusInfo.class),
      new Component(TimeStampToken.class, OPTIONAL)};

  public TimeStampResp() {
    super(COMPONENTS);
  }

  public PKIStatusInfo getStatus() {
    return (PKIStatusInfo) get(0);
  }

  public void setStatus(PKIStatusInfo status) {
    set(0, status);
  }

  public TimeStampToken getTimeStampToken() {
    return (TimeStampToken) get(1);
  }

  public void setTimeStampToken(TimeStampToken timeStampToken) {
    set(1, timeStampToken);
  }
}
