/*
 * Checked exception with only a message; SignedData folds the cause's text into it.
 */
package belnenia.pki.pkcs;

/**
 * PKCS(CMS) 처리 오류
 */
public class PKCSException extends Exception {
  public PKCSException(String message) {
    super(message);
  }
}
