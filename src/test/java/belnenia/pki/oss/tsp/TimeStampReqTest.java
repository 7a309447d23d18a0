/*
 * Checks timestamp request encoding. A request built in code is decoded back from bytes and from a
 * stream and cross-read by Bouncy Castle, and optional fields are left out when unset. An openssl
 * request must be read, and bytes of other types or cut short must fail to decode.
 */
package belnenia.pki.oss.tsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.oss.asn1.DecodeFailedException;
import com.telrenex.asn1comp.pkixtsp.PKIXTSP;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.tsp.TimeStampRequest;
import org.junit.jupiter.api.Test;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;

class TimeStampReqTest {
  @Test
  void requestIsEncodedAndReadBack() throws Exception {
    byte[] content = Fixtures.content();
    TSPTimeStampReq req = Fixtures.request(content);
    byte[] encoded = req.encode();

    // Both constructors must give the same fields, so each check runs once per decoding path.
    for (TSPTimeStampReq read : new TSPTimeStampReq[] {new TSPTimeStampReq(encoded),
        new TSPTimeStampReq(new ByteArrayInputStream(encoded))}) {
      assertEquals(1, read.getVersion());
      assertEquals(AlgorithmIdentifier.id_sha256, read.getHashAlgorithm());
      assertArrayEquals(Fixtures.sha256(content), read.getHashedMessage());
      assertEquals(req.getNonce(), read.getNonce());
      assertEquals(PKIXTSP.tsp_req_link, read.getReqPolicy());
      assertTrue(read.getCertReq());
    }

    TimeStampRequest bc = new TimeStampRequest(encoded);
    assertArrayEquals(Fixtures.sha256(content), bc.getMessageImprintDigest());
    // The algorithm is compared in dotted form, as the SHA-256 OID that id_sha256 must encode to.
    assertEquals("2.16.840.1.101.3.4.2.1", bc.getMessageImprintAlgOID().getId());
    assertEquals(req.getNonce(), bc.getNonce());
    assertEquals("1.2.3.4.1", bc.getReqPolicy().getId());
    assertTrue(bc.getCertReq());
  }

  @Test
  void sha1AndCertReqFalseIsNotWritten() throws Exception {
    byte[] content = Fixtures.content();
    TSPTimeStampReq req = new TSPTimeStampReq();
    req.setMessageImprintByContent(AlgorithmIdentifier.id_sha1, new ByteArrayInputStream(content));
    // certReq is false and no policy is set; DER omits a BOOLEAN equal to its default, so the
    // encoding must hold only the three elements counted below.
    req.setCertReq(false);
    // No nonce is set here, yet the count below includes one, so the request supplies a nonce
    // without a setter call.
    byte[] encoded = req.encode();

    assertEquals(3, ASN1Sequence.getInstance(encoded).size()); // version, messageImprint, nonce
    TSPTimeStampReq read = new TSPTimeStampReq(encoded);
    assertFalse(read.getCertReq());
    assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(content), read.getHashedMessage());
  }

  @Test
  void opensslRequestIsRead() throws Exception {
    TSPTimeStampReq read = new TSPTimeStampReq(Fixtures.read("src/test/resources/openssl.tsq"));
    assertEquals(AlgorithmIdentifier.id_sha256, read.getHashAlgorithm());
    assertArrayEquals(Fixtures.sha256(Fixtures.content()), read.getHashedMessage());
    assertTrue(read.getCertReq());
    // A nonce taken from openssl must read back as a positive integer.
    assertTrue(read.getNonce().signum() > 0);
  }

  @Test
  void otherBytesFailToDecode() throws Exception {
    // A status-only response is well-formed DER of another type, so this case checks that the
    // request decoder rejects a wrong structure, not just broken bytes.
    TSPTimeStampResp resp = new TSPTimeStampResp();
    resp.setStatus(0);
    assertThrows(DecodeFailedException.class, () -> new TSPTimeStampReq(new byte[] {1, 2, 3}));
    assertThrows(DecodeFailedException.class, () -> new TSPTimeStampReq(resp.encode()));
    assertThrows(DecodeFailedException.class, () -> new TSPTimeStampResp(new byte[] {0x30, 0x03, 0x02}));
  }
}
