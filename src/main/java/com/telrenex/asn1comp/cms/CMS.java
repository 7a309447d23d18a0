package com.telrenex.asn1comp.cms;

import com.oss.asn1.ObjectIdentifier;

/** CMS 모듈의 값 */
public class CMS {
  /** id-signedData (1.2.840.113549.1.7.2) */
  public static final ObjectIdentifier id_signedData = new ObjectIdentifier(new byte[] {
      0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x07, 0x02});
}
