/*
 * Models the outer content wrapper of a time-stamp token: a content type identifier plus content
 * held as an open type under an explicit [0] tag, so this class does not fix the content's inner
 * structure.
 */
package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.OpenType;
import com.oss.asn1.Sequence;
import com.telrenex.asn1comp.cms.ContentType;

/** TimeStampToken ::= ContentInfo { contentType, content [0] EXPLICIT } */
public class TimeStampToken extends Sequence {
  private static final Component[] COMPONENTS = {
      new Component(ContentType.class),
      new Component(OpenType.class, EXPLICIT, 0)};

  public TimeStampToken() {
    super(COMPONENTS);
  }

  public void setContentType(ContentType contentType) {
    set(0, contentType);
  }

  public OpenType getContent() {
    return (OpenType) get(1);
  }

  public void setContent(OpenType content) {
    set(1, content);
  }
}
