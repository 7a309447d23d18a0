/*
 * Shared test inputs for the TSP tests: reads fixture files by paths relative to the working
 * directory, builds a SHA-256 request for given content, and builds a TSTInfo that answers that
 * request.
 */
package belnenia.pki.oss.tsp;

import com.telrenex.asn1comp.pkixtsp.PKIXTSP;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Date;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.pkix.X509Certificate;

/** 시험용 TSA 인증서와 키, openssl이 만든 요청과 응답 */
class Fixtures {
  static final String PASSWORD = "tsa-password";

  static byte[] read(String file) throws Exception {
    return Files.readAllBytes(Path.of(file));
  }

  /**
   * Returns the certificate's encoding as X509Certificate gives it, not the raw file bytes, so
   * tests can compare it with what tokens return.
   */
  static byte[] cert() throws Exception {
    return new X509Certificate(read("stubs/tsa/tsa.pem")).getEncoded();
  }

  static byte[] content() throws Exception {
    return read("src/test/resources/content.txt");
  }

  static byte[] sha256(byte[] data) throws Exception {
    return MessageDigest.getInstance("SHA-256").digest(data);
  }

  /** content에 대한 요청 */
  static TSPTimeStampReq request(byte[] content) throws Exception {
    TSPTimeStampReq req = new TSPTimeStampReq();
    req.setMessageImprintByContent(AlgorithmIdentifier.id_sha256, new ByteArrayInputStream(content));
    req.setReqPolicy(PKIXTSP.tsp_req_link);
    req.setCertReq(true);
    return req;
  }

  /** 요청에 답하는 TSTInfo */
  static TSPTSTInfo tstInfo(TSPTimeStampReq req) {
    // Echoes the request's hash algorithm, hashed message and nonce, so verifying against that
    // content and request succeeds; serial 7 and the fixed millisecond time are what the tests
    // read back.
    TSPTSTInfo tstInfo = new TSPTSTInfo(TSPTSTInfo.v1, PKIXTSP.tsp_req_link, req.getHashAlgorithm(),
        req.getHashedMessage(), BigInteger.valueOf(7), new Date(1797000000120L));
    tstInfo.setNonce(req.getNonce());
    return tstInfo;
  }
}
