/*
 * Carries a POST response's status code and body as HttpClient.execute reads them, with an empty
 * array when there is no entity.
 */
package belnenia.client.http;

/**
 * HTTP 응답: 상태 코드와 본문
 */
public class HttpResponse {
  private final int statusCode;
  private final byte[] content;

  public HttpResponse(int statusCode, byte[] content) {
    this.statusCode = statusCode;
    this.content = content;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public byte[] getContent() {
    return content;
  }
}
