/*
 * Round-trips a TSTInfo and a rejection response through encode and decode. It then reads the same
 * bytes with Bouncy Castle to check that the encoding is what that library expects.
 */
package belnenia.pki.oss.tsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.telrenex.asn1comp.pkixcmp.PKIFailureInfo;
import com.telrenex.asn1comp.pkixtsp.PKIXTSP;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.junit.jupiter.api.Test;

import belnenia.pki.oss.BitString;
import belnenia.pkix.util.ASN1Util;

class TSTInfoAndRespTest {
  @Test
  void tstInfoIsEncodedAndReadBack() throws Exception {
    TSPTimeStampReq req = Fixtures.request(Fixtures.content());
    TSPTSTInfo tstInfo = Fixtures.tstInfo(req);
    // The TSA name comes from the certificate; the Bouncy Castle check below expects it as the
    // directoryName alternative of GeneralName.
    tstInfo.setTsaByCert(Fixtures.cert());
    // Builds one non-critical auditIdentity extension with Bouncy Castle and decodes it into the
    // OSS Extensions type, which keeps each Extension as undecoded bytes, so the later byte
    // comparison shows that extensions pass through unchanged.
    byte[] extensions = new Extensions(new Extension(Extension.auditIdentity, false,
        DERNull.INSTANCE.getEncoded())).getEncoded();
    tstInfo.setExtensions(new belnenia.pki.oss.pkix.Extensions(
        (com.telrenex.asn1comp.pkix1explicit88.Extensions) ASN1Util.decode(
            "com.telrenex.asn1comp.pkix1explicit88.Extensions", extensions)));
    byte[] encoded = tstInfo.encode();

    TSPTSTInfo read = new TSPTSTInfo(encoded);
    assertEquals(1, read.getVersion());
    assertEquals(PKIXTSP.tsp_req_link, read.getPolicy());
    assertEquals(req.getHashAlgorithm(), read.getHashAlgorithm());
    assertArrayEquals(req.getHashedMessage(), read.getHashedMessage());
    assertEquals(7, read.getSerialNumber().intValue());
    assertEquals(1797000000120L, read.getGenTime().getTime());
    assertEquals(req.getNonce(), read.getNonce());
    assertArrayEquals(tstInfo.getTsa().encode(), read.getTsa().encode());
    assertArrayEquals(extensions, read.getExtensions().encode());

    org.bouncycastle.asn1.tsp.TSTInfo bc = org.bouncycastle.asn1.tsp.TSTInfo.getInstance(encoded);
    // The fixture time's 120 ms is written as .120 and loses its trailing zero, which gives the
    // .12 fraction.
    assertEquals("20261211144000.12Z", bc.getGenTime().getTimeString()); // DER: Z, 끝 0 없음
    assertEquals(4, bc.getTsa().getTagNo()); // directoryName
    assertEquals(Extension.auditIdentity, bc.getExtensions().getExtensionOIDs()[0]);
  }

  @Test
  void rejectionIsEncodedAndReadBack() throws Exception {
    TSPTimeStampResp resp = new TSPTimeStampResp();
    // Status 2 is a rejection, so the response carries status text and failure bits but no token.
    resp.setStatus(2);
    resp.setStatusString(new String[] {"요청 거부", "badDataFormat"});
    // One byte with six significant bits; the round trip must keep both, and Bouncy Castle must
    // read the value as badDataFormat.
    resp.setFailInfo(new BitString(new PKIFailureInfo(new byte[] {0x04}, 6)));

    TSPTimeStampResp read = new TSPTimeStampResp(resp.encode());
    assertEquals(2, read.getStatus());
    assertArrayEquals(new String[] {"요청 거부", "badDataFormat"}, read.getStatusString());
    assertArrayEquals(new byte[] {0x04}, read.getFailInfo().getValue());
    assertEquals(6, read.getFailInfo().getSignificantBits());
    assertNull(read.getTimeStampToken());

    org.bouncycastle.tsp.TimeStampResponse bc = new org.bouncycastle.tsp.TimeStampResponse(resp.encode());
    assertEquals(org.bouncycastle.asn1.cmp.PKIFailureInfo.badDataFormat, bc.getFailInfo().intValue());
  }
}
