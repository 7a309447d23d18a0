/*
 * Runs a full time-stamp round trip against the local TsaServer with HTTP Basic credentials. The
 * client sends a SHA-256 request for the test file, and the reply must be HTTP 200 with PKIStatus
 * 0 and a token that verifies against the same bytes. The same request with a wrong password must
 * then get 401.
 */
package com.telrenex.tsp.client.http;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import belnenia.client.http.HttpResponse;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.tsp.TSPTimeStampResp;
import tsa.TsaServer;

class TSPHttpClientTest {
  private static HttpResponse ask(String url, String password, byte[] content) throws Exception {
    TSPHttpClient client = new TSPHttpClient(url);
    client.setUser("user", password);
    client.setTSPTimeStampRequest(AlgorithmIdentifier.id_sha256, new ByteArrayInputStream(content));
    return client.execute();
  }

  @Test
  void tsaAnswersOverHttp() throws Exception {
    byte[] content = Files.readAllBytes(Path.of("src/test/resources/content.txt"));
    // Port 0 lets the system pick a free port, so the URL must read the bound port back from the
    // server.
    HttpServer server = TsaServer.start(0, "user", "password");
    try {
      String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
      HttpResponse response = ask(url, "password", content);
      assertEquals(200, response.getStatusCode());
      TSPTimeStampResp resp = new TSPTimeStampResp(response.getContent());
      assertEquals(0, resp.getStatus());
      resp.getTimeStampToken().verify(content);

      // TsaServer's Basic authenticator rejects the password before the TSP handler runs, so this
      // is an HTTP 401 rather than a TSP rejection.
      assertEquals(401, ask(url, "wrong", content).getStatusCode());
    } finally {
      server.stop(0);
    }
  }
}
