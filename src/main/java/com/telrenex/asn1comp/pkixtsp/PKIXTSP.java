package com.telrenex.asn1comp.pkixtsp;

import com.oss.asn1.ObjectIdentifier;

/** PKIXTSP 모듈의 값 */
public class PKIXTSP {
  /** id-ct-TSTInfo (1.2.840.113549.1.9.16.1.4) */
  public static final ObjectIdentifier id_ct_TSTInfo = new ObjectIdentifier(new byte[] {
      0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x09, 0x10, 0x01, 0x04});
  /** TSPHttpClient가 요청하는 정책 (1.2.3.4.1) */
  public static final ObjectIdentifier tsp_req_link = new ObjectIdentifier(new byte[] {
      0x2A, 0x03, 0x04, 0x01});
}
