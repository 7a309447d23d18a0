/*
 * Wraps a generated AlgorithmIdentifier and maps the two supported hash OIDs to names that the
 * JeTS provider, registered in the static block, can create. The static block runs before the
 * constants, so the provider is installed as soon as the class loads. Equality and hash codes use
 * only the algorithm OID, so parameters are ignored.
 */
package belnenia.pki.oss.pkix;

import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import belnenia.pkix.util.ASNMessageRoot;

public class AlgorithmIdentifier extends ASNMessageRoot {
  static {
    // 해시는 MessageDigest.getInstance(이름, "JeTS")로 구하므로 JeTS 제공자를 등록한다 (Bouncy Castle의 해시).
    Provider jets = new Provider("JeTS", "1.0", "JeTS 해시") {
    };
    // Each entry maps a name passed to MessageDigest.getInstance to a Bouncy Castle digest class;
    // only these two names are registered.
    jets.put("MessageDigest.SHA-1", "org.bouncycastle.jcajce.provider.digest.SHA1$Digest");
    jets.put("MessageDigest.SHA-256", "org.bouncycastle.jcajce.provider.digest.SHA256$Digest");
    // addProvider appends the provider at the lowest priority, and it returns -1 without adding
    // anything if a provider named JeTS is already installed.
    Security.addProvider(jets);
  }

  /** SHA-1 (1.3.14.3.2.26) */
  public static final AlgorithmIdentifier id_sha1 = new AlgorithmIdentifier(
      new com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier(new ObjectIdentifier(
          new byte[] {0x2B, 0x0E, 0x03, 0x02, 0x1A}), new OpenType(new byte[] {0x05, 0x00})));
  /** SHA-256 (2.16.840.1.101.3.4.2.1) */
  public static final AlgorithmIdentifier id_sha256 = new AlgorithmIdentifier(
      new com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier(new ObjectIdentifier(
          new byte[] {0x60, (byte) 0x86, 0x48, 0x01, 0x65, 0x03, 0x04, 0x02, 0x01}),
          new OpenType(new byte[] {0x05, 0x00})));

  /**
   * 생성자
   *
   * @param aid
   */
  public AlgorithmIdentifier(com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier aid) {
    super("com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier");
    this.asn1_data = aid;
  }

  /**
   * JeTS 제공자가 아는 해시 이름을 리턴한다.
   *
   * @param aid 해시 알고리즘
   * @return 해시 이름
   * @throws NoSuchAlgorithmException 지원하지 않는 알고리즘
   */
  public static String getAlgorithmName(AlgorithmIdentifier aid) throws NoSuchAlgorithmException {
    // The comparison uses the OID only. For example, a SHA-256 identifier without the NULL
    // parameter still returns SHA-256.
    if (id_sha1.equals(aid)) {
      return "SHA-1";
    }
    if (id_sha256.equals(aid)) {
      return "SHA-256";
    }
    // Any other OID ends here. A null aid instead throws NullPointerException, because equals
    // returns false and aid.getAlgorithm() is then called on null.
    throw new NoSuchAlgorithmException("지원하지 않는 해시 알고리즘입니다. OID=" + aid.getAlgorithm());
  }

  private ObjectIdentifier getAlgorithm() {
    return ((com.telrenex.asn1comp.pkix1explicit88.AlgorithmIdentifier) asn1_data).getAlgorithm();
  }

  /** 알고리즘 OID가 같으면 같다. */
  public boolean equals(Object obj) {
    // The cast in getAlgorithm assumes asn1_data holds the generated AlgorithmIdentifier that the
    // constructor stores.
    return obj instanceof AlgorithmIdentifier
        && getAlgorithm().equals(((AlgorithmIdentifier) obj).getAlgorithm());
  }

  /**
   * Hashes the OID alone to stay consistent with equals.
   */
  public int hashCode() {
    return getAlgorithm().hashCode();
  }
}
