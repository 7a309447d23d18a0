/*
 * 시간 스탬프 기관(TSA) 서버의 대역(stand-in): 실제 TSA를 여기서 쓸 수 없어, 127.0.0.1에서
 * application/timestamp-query POST에 DER TimeStampResp로 답한다. 응답은 이 프로젝트의 클래스로 만들고,
 * 옆의 시험용 TSA 인증서(tsa.pem)와 비밀번호로 보호된 PKCS#8 개인키(tsa.key)로 서명한다.
 */
package tsa;

import com.oss.asn1.DecodeFailedException;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;
import com.telrenex.asn1comp.pkixcmp.PKIFailureInfo;
import com.telrenex.asn1comp.pkixtsp.PKIXTSP;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

import belnenia.pki.oss.BitString;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.tsp.TSPTSTInfo;
import belnenia.pki.oss.tsp.TSPTimeStampReq;
import belnenia.pki.oss.tsp.TSPTimeStampResp;
import belnenia.pki.oss.tsp.TSPTimeStampToken;
import belnenia.pki.pkix.X509Certificate;

public class TsaServer {
  /** 시험용 TSA 개인키의 비밀번호 */
  public static final String KEY_PASSWORD = "tsa-password";
  /** 일련번호: 시작 시각(밀리초)부터 올라가므로 실행할 때마다 커진다 */
  private static final AtomicLong serial = new AtomicLong(System.currentTimeMillis());

  /**
   * 서버를 시작한다. user가 null이 아니면 HTTP Basic 인증을 요구한다.
   *
   * @param port 포트 (0이면 빈 포트)
   * @param user
   * @param password
   * @return 시작한 서버
   */
  public static HttpServer start(int port, String user, String password) throws IOException,
      CertificateException {
    byte[] cert = new X509Certificate(Files.readAllBytes(Path.of("stubs/tsa/tsa.pem"))).getEncoded();
    byte[] key = Files.readAllBytes(Path.of("stubs/tsa/tsa.key"));
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      // Any method, path and body type is answered here; an RFC 3161 TSA over HTTP expects a POST
      // of application/timestamp-query.
      byte[] body = reply(exchange.getRequestBody().readAllBytes(), cert, key);
      exchange.getResponseHeaders().set("Content-Type", "application/timestamp-reply");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    }).setAuthenticator(user == null ? null : new BasicAuthenticator("tsa") {
      public boolean checkCredentials(String u, String p) {
        return user.equals(u) && password.equals(p);
      }
    });
    server.start();
    return server;
  }

  /** 요청에 대한 TimeStampResp: 읽을 수 없는 요청이면 거부(badDataFormat) */
  private static byte[] reply(byte[] request, byte[] cert, byte[] key) throws IOException {
    TSPTimeStampResp resp = new TSPTimeStampResp();
    try {
      TSPTimeStampReq req = new TSPTimeStampReq(request);
      // The policy is always tsp_req_link and any requested policy is ignored, whereas a real TSA
      // rejects one it does not accept.
      TSPTSTInfo tstInfo = new TSPTSTInfo(TSPTSTInfo.v1, PKIXTSP.tsp_req_link, req.getHashAlgorithm(),
          req.getHashedMessage(), BigInteger.valueOf(serial.incrementAndGet()), new Date());
      if (req.getNonce() != null) {
        tstInfo.setNonce(req.getNonce());
      }
      tstInfo.setTsaByCert(cert);
      TSPTimeStampToken token = new TSPTimeStampToken(tstInfo);
      token.sign(AlgorithmIdentifier.id_sha256, cert, key, KEY_PASSWORD.toCharArray());
      resp.setStatus(0);
      resp.setTimeStampToken(token);
    } catch (DecodeFailedException e) {
      resp.setStatus(2);
      resp.setStatusString(new String[] {"요청을 읽을 수 없습니다."});
      resp.setFailInfo(new BitString(new PKIFailureInfo(new byte[] {0x04}, 6))); // badDataFormat(5)
    } catch (Exception e) {
      throw new IOException(e);
    }
    try {
      return resp.encode();
    } catch (Exception e) {
      throw new IOException(e);
    }
  }

  /** 인자: [포트 [사용자 [비밀번호]]] */
  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 3180;
    String user = args.length > 1 ? args[1] : "user";
    String password = args.length > 2 ? args[2] : "password";
    HttpServer server = start(port, user, password);
    System.out.println("TSA: http://127.0.0.1:" + server.getAddress().getPort() + "/ (user " + user + ")");
  }
}
