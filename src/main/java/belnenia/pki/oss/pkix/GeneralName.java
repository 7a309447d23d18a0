/*
 * Wraps a generated GeneralName that keeps the chosen alternative's encoding. It starts empty or
 * from a given value, and setDirectoryName replaces that value with a directoryName built through
 * Bouncy Castle.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.OpenType;

import java.io.IOException;

import org.bouncycastle.asn1.x500.X500Name;

import belnenia.pkix.util.ASNMessageRoot;

public class GeneralName extends ASNMessageRoot {
  /**
   * 생성자
   *
   */
  public GeneralName() {
    super("com.telrenex.asn1comp.pkix1implicit88.GeneralName");
    this.asn1_data = new com.telrenex.asn1comp.pkix1implicit88.GeneralName();
  }

  /**
   * 생성자
   *
   * @param generalName
   */
  public GeneralName(com.telrenex.asn1comp.pkix1implicit88.GeneralName generalName) {
    super("com.telrenex.asn1comp.pkix1implicit88.GeneralName");
    this.asn1_data = generalName;
  }

  /**
   * directoryName [4] 대안으로 설정한다.
   *
   * @param name
   * @throws IOException
   */
  public void setDirectoryName(Name name) throws IOException {
    // Reads the Name's stored encoding and parses it as an X500Name. This works only while the
    // Name wraps an OpenType; otherwise the cast throws ClassCastException.
    X500Name directoryName = X500Name.getInstance(((OpenType) name.toAbstractData()).getEncodedValue());
    this.asn1_data = new com.telrenex.asn1comp.pkix1implicit88.GeneralName(
        new org.bouncycastle.asn1.x509.GeneralName(directoryName).getEncoded());
  }
}
