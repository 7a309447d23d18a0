package belnenia.pki.util;

import java.util.Arrays;

public class BlockUtil {
  /**
   * 두 바이트 배열의 내용이 같은지 리턴한다.
   *
   * @param a
   * @param b
   * @return 같으면 true
   */
  public static boolean equals(byte[] a, byte[] b) {
    return Arrays.equals(a, b);
  }
}
