/*
 * Tests timestamp tokens end to end. Tokens are signed in one call, or by an outside signer
 * through getTBS and makeTimeStampToken, and are verified here and by Bouncy Castle. A token is
 * also carried inside a granted response and read from openssl output, and verification must
 * reject a mismatched content, nonce or signature.
 */
package belnenia.pki.oss.tsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.Test;

import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.tsp.exception.TSPTimeStampTokenVerifyException;

class TimeStampTokenTest {
  /**
   * Signs the fixture TSTInfo for the request with the given digest, using the TSA certificate,
   * its encrypted PKCS#8 key file and the password.
   */
  private static TSPTimeStampToken sign(AlgorithmIdentifier aid, TSPTimeStampReq req) throws Exception {
    TSPTimeStampToken token = new TSPTimeStampToken(Fixtures.tstInfo(req));
    token.sign(aid, Fixtures.cert(), Fixtures.read("stubs/tsa/tsa.key"), Fixtures.PASSWORD.toCharArray());
    return token;
  }

  /** Bouncy Castle이 토큰을 검증하고 서명 인증서 속성을 확인한다. */
  private static void validateWithBouncyCastle(byte[] token, org.bouncycastle.asn1.ASN1ObjectIdentifier essAttr)
      throws Exception {
    // Bouncy Castle validates the signature against the TSA certificate and must find the given
    // ESS signing-certificate attribute among the signed attributes.
    TimeStampToken bc = new TimeStampToken(new org.bouncycastle.cms.CMSSignedData(token));
    bc.validate(new JcaSimpleSignerInfoVerifierBuilder().build(
        new org.bouncycastle.cert.X509CertificateHolder(Fixtures.cert())));
    assertNotNull(bc.getSignedAttributes().get(essAttr));
  }

  @Test
  void signedTokenVerifies() throws Exception {
    byte[] content = Fixtures.content();
    TSPTimeStampReq req = Fixtures.request(content);
    TSPTimeStampToken token = sign(AlgorithmIdentifier.id_sha256, req);

    // Passing the request encoding also compares its nonce with the TSTInfo's nonce, in addition
    // to the content hash.
    token.verify(content, req.encode());
    // A SHA-256 token must carry the version 2 signing-certificate attribute; the SHA-1 test
    // expects version 1 instead.
    validateWithBouncyCastle(token.encode(), PKCSObjectIdentifiers.id_aa_signingCertificateV2);
    assertArrayEquals(Fixtures.cert(), token.getSigningCertificate());
    assertEquals(1, token.getCertificates().length);
    // getContent holds the SignedData encoding, which must have exactly one SignerInfo.
    assertEquals(1, org.bouncycastle.asn1.cms.SignedData.getInstance(token.getContent()).getSignerInfos().size());

    // Status 0 grants the request; the token must survive the response round trip and still verify
    // against the content.
    TSPTimeStampResp resp = new TSPTimeStampResp();
    resp.setStatus(0);
    resp.setTimeStampToken(token);
    TSPTimeStampResp read = new TSPTimeStampResp(resp.encode());
    assertEquals(0, read.getStatus());
    read.getTimeStampToken().verify(content);
  }

  @Test
  void sha1TokenCarriesSigningCertificate() throws Exception {
    byte[] content = Fixtures.content();
    TSPTimeStampToken token = sign(AlgorithmIdentifier.id_sha1, Fixtures.request(content));
    token.verify(content);
    validateWithBouncyCastle(token.encode(), PKCSObjectIdentifiers.id_aa_signingCertificate);
  }

  @Test
  void outsideSignerMakesToken() throws Exception {
    byte[] content = Fixtures.content();
    TSPTimeStampToken token = new TSPTimeStampToken(Fixtures.tstInfo(Fixtures.request(content)));
    // getTBS takes the digest and certificate and returns the bytes to sign. It must run before
    // makeTimeStampToken, which wraps the outside signature around what getTBS prepared.
    byte[] tbs = token.getTBS(AlgorithmIdentifier.id_sha256, Fixtures.cert());

    PrivateKey key = new JcaPEMKeyConverter().getPrivateKey(new PKCS8EncryptedPrivateKeyInfo(
        Fixtures.read("stubs/tsa/tsa.key")).decryptPrivateKeyInfo(new JceOpenSSLPKCS8DecryptorProviderBuilder()
        .setProvider(new BouncyCastleProvider()).build(Fixtures.PASSWORD.toCharArray())));
    // The signature algorithm must match the SHA-256 digest given to getTBS and the certificate's
    // RSA key, or verification fails.
    Signature signer = Signature.getInstance("SHA256withRSA");
    signer.initSign(key);
    signer.update(tbs);
    token.makeTimeStampToken(signer.sign());

    token.verify(content);
    validateWithBouncyCastle(token.encode(), PKCSObjectIdentifiers.id_aa_signingCertificateV2);
  }

  @Test
  void opensslTokenIsReadAndVerified() throws Exception {
    byte[] content = Fixtures.content();
    byte[] request = Fixtures.read("src/test/resources/openssl.tsq");
    TSPTimeStampResp resp = new TSPTimeStampResp(Fixtures.read("src/test/resources/openssl.tsr"));
    assertEquals(0, resp.getStatus());
    TSPTimeStampToken fromResp = resp.getTimeStampToken();
    byte[] encoded = fromResp.encode();

    // Three tokens must each pass every verify form (signature only, with content, and with
    // content and request): the one taken from the response, one decoded from its bytes and one
    // read from a stream.
    for (TSPTimeStampToken token : new TSPTimeStampToken[] {fromResp, new TSPTimeStampToken(encoded),
        new TSPTimeStampToken(new ByteArrayInputStream(encoded))}) {
      token.verify();
      token.verify(content);
      token.verify(content, request);
      TSPTSTInfo tstInfo = token.getTSTInfo();
      // The expected serial, policy and nonce are those stored in the openssl response and request
      // files.
      assertEquals(BigInteger.valueOf(0x0B), tstInfo.getSerialNumber());
      assertEquals("1.2.3.4.1", tstInfo.getPolicy().toString());
      assertEquals(new TSPTimeStampReq(request).getNonce(), tstInfo.getNonce());
      assertNotNull(tstInfo.getTsa());
      assertArrayEquals(Fixtures.cert(), token.getSigningCertificate());
    }
  }

  @Test
  void verifyRejectsOtherContentNonceAndSignature() throws Exception {
    byte[] content = Fixtures.content();
    TSPTimeStampToken token = sign(AlgorithmIdentifier.id_sha256, Fixtures.request(content));

    TSPTimeStampTokenVerifyException e = assertThrows(TSPTimeStampTokenVerifyException.class,
        () -> token.verify("other".getBytes()));
    // The exact message texts are asserted, so changing them in the verifier breaks this test.
    assertEquals("Token 해쉬값 오류.", e.getMessage());

    byte[] otherRequest = Fixtures.request(content).encode(); // 새 nonce
    e = assertThrows(TSPTimeStampTokenVerifyException.class, () -> token.verify(content, otherRequest));
    assertEquals("TSTInfo의 Nonce 값이 TimeStampRequest의 값과 다릅니다.", e.getMessage());

    byte[] tampered = token.encode();
    tampered[tampered.length - 1] ^= 1; // 서명 값의 마지막 바이트
    // A flipped signature bit is reported as SignatureException, not as the token verify exception
    // used for hash and nonce mismatches.
    assertThrows(SignatureException.class, () -> new TSPTimeStampToken(tampered).verify());
  }
}
