package belnenia.client.http;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.http.HttpHeaders;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 내용을 HTTP(S) POST로 보내는 클라이언트 (Apache HttpClient 4.5). HTTPS는 JVM의 신뢰 저장소를 쓴다.
 */
public class HttpClient {
  private final URL url;
  private final CloseableHttpClient httpClient = HttpClients.createSystem();
  private String contentType;
  private String authorization;
  private byte[] content;

  /**
   * 생성자
   *
   * @param url HTTP(S) URL
   * @throws MalformedURLException
   */
  public HttpClient(String url) throws MalformedURLException {
    this.url = new URL(url);
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  /**
   * HTTP Basic 인증의 ID와 비밀번호를 설정한다.
   *
   * @param userId
   * @param userPwd
   */
  public void setUser(String userId, String userPwd) {
    authorization = "Basic " + Base64.getEncoder().encodeToString(
        (userId + ":" + userPwd).getBytes(StandardCharsets.UTF_8));
  }

  public void setContent(byte[] content) {
    this.content = content;
  }

  public org.apache.http.client.HttpClient getHttpClient() {
    return httpClient;
  }

  /**
   * 내용을 POST로 보내고 응답을 리턴한다.
   *
   * @return 응답 상태 코드와 본문
   * @throws ClientProtocolException
   * @throws IOException
   * @throws URISyntaxException
   */
  public HttpResponse execute() throws ClientProtocolException, IOException, URISyntaxException {
    HttpPost post = new HttpPost(url.toURI());
    post.setEntity(new ByteArrayEntity(content, ContentType.create(contentType)));
    if (authorization != null) {
      post.setHeader(HttpHeaders.AUTHORIZATION, authorization);
    }
    try (CloseableHttpResponse response = httpClient.execute(post)) {
      return new HttpResponse(response.getStatusLine().getStatusCode(),
          response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity()));
    }
  }
}
