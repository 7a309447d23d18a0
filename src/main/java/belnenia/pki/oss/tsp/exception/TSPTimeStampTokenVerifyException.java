/*
 * Checked exception with only a message and no cause.
 */
package belnenia.pki.oss.tsp.exception;

/**
 * TimeStampToken 검증 실패
 */
public class TSPTimeStampTokenVerifyException extends Exception {
  public TSPTimeStampTokenVerifyException(String message) {
    super(message);
  }
}
