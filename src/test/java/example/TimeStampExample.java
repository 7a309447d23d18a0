/*
 * Reads the file named by the second argument and asks the TSA at the first argument's URL for a
 * SHA-256 time stamp over its bytes. It decodes the TimeStampResp from a 200 reply. If a token
 * came back, it checks the token against the file and prints its time, serial and policy.
 * Otherwise it prints the status text and failure bits.
 */
package example;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import belnenia.client.http.HttpResponse;
import belnenia.pki.oss.BitString;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.tsp.TSPTSTInfo;
import belnenia.pki.oss.tsp.TSPTimeStampResp;
import belnenia.pki.oss.tsp.TSPTimeStampToken;
import com.telrenex.tsp.client.http.TSPHttpClient;

/**
 * 예제: 파일의 타임 스탬프를 TSA에 요청하고 응답을 출력한다. 인자: URL FILE [USER PASSWORD]
 */
public class TimeStampExample {
  public static void main(String[] args) throws Exception {
    byte[] content = Files.readAllBytes(Path.of(args[1]));
    TSPHttpClient client = new TSPHttpClient(args[0]);
    // Credentials are sent only when both user and password are given; a lone third argument is
    // ignored.
    if (args.length > 3) {
      client.setUser(args[2], args[3]);
    }
    client.setTSPTimeStampRequest(AlgorithmIdentifier.id_sha256, new ByteArrayInputStream(content));
    HttpResponse response = client.execute();
    // A non-200 reply, such as 401 for bad credentials, ends here without decoding the body.
    if (response.getStatusCode() != 200) {
      System.out.println("HTTP error: " + response.getStatusCode());
      return;
    }
    TSPTimeStampResp resp = new TSPTimeStampResp(response.getContent());
    System.out.println("status: " + resp.getStatus());
    TSPTimeStampToken token = resp.getTimeStampToken();
    if (token != null) {
      // The "verified" line below is printed only if verify returns instead of throwing.
      token.verify(content);
      TSPTSTInfo tstInfo = token.getTSTInfo();
      System.out.println("verified: content matches the token");
      System.out.println("genTime: " + tstInfo.getGenTime().toInstant());
      System.out.println("serialNumber: " + tstInfo.getSerialNumber());
      System.out.println("policy: " + tstInfo.getPolicy());
      return;
    }
    System.out.println("statusString: " + Arrays.toString(resp.getStatusString()));
    if (resp.getStatusInfo().getFailInfo() != null) {
      BitString failInfo = resp.getFailInfo();
      StringBuilder bits = new StringBuilder();
      // Bits are read most significant first: bit i sits in byte i/8, shifted right by 7 - i%8.
      // For example, byte 0x04 with 6 significant bits prints 000001.
      for (int i = 0; i < failInfo.getSignificantBits(); i++) {
        bits.append((failInfo.getValue()[i / 8] >> (7 - i % 8)) & 1);
      }
      System.out.println("failInfo: " + bits);
    }
  }
}
