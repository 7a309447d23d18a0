/*
 * Wraps a generated Extensions sequence, whose entries stay as raw encodings, so that
 * ASNMessageRoot can DER-encode it.
 */
package belnenia.pki.oss.pkix;

import belnenia.pkix.util.ASNMessageRoot;

public class Extensions extends ASNMessageRoot {
  /**
   * 생성자
   *
   * @param extensions
   */
  public Extensions(com.telrenex.asn1comp.pkix1explicit88.Extensions extensions) {
    super("com.telrenex.asn1comp.pkix1explicit88.Extensions");
    this.asn1_data = extensions;
  }
}
