package com.telrenex.tsp.client.http;

import com.telrenex.asn1comp.pkixtsp.PKIXTSP;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;

import org.apache.http.client.ClientProtocolException;

import belnenia.client.http.HttpClient;
import belnenia.client.http.HttpResponse;
import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.tsp.TSPTimeStampReq;
import belnenia.pki.pkcs.PKCSException;

/**
 * TSA에 타임 스탬프 요청을 HTTP로 전송하는 클라이언트
 */
public class TSPHttpClient {

  /**
   * This is set once in the constructor, so every body sent through this client carries this
   * content type.
   */
  private static final String CONST_TSA_CONTENT_TYPE_TSREQUEST = "application/timestamp-query";

  private HttpClient httpClient;

  /**
   * TSPHttpClient 생성자
   * @param url HTTP(S) URL
   * @throws KeyManagementException
   * @throws UnrecoverableKeyException
   * @throws NoSuchAlgorithmException
   * @throws KeyStoreException
   * @throws MalformedURLException
   */
  public TSPHttpClient(String url) throws KeyManagementException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, MalformedURLException {
    httpClient = new HttpClient(url);
    httpClient.setContentType(CONST_TSA_CONTENT_TYPE_TSREQUEST);
  }

  /**
   * HTTP Client 인스턴스를 리턴한다.
   *
   * @return HTTP Client 인스턴스
   */
  public org.apache.http.client.HttpClient getHttpClient() {
    return httpClient.getHttpClient();
  }

  /**
   * TSP 인증 요청 데이터를 생성한다.
   * @param hashAid 해시 알고리즘
   * @param content 컨텐츠
   * @return 인증 요청 전문
   * @throws PKCSException
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws IOException
   * @throws EncodeFailedException
   * @throws EncodeNotSupportedException
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws ASN1ChoiceException
   */
  private static byte[] makeTimeStampRequest(AlgorithmIdentifier hashAid, InputStream content)
      throws PKCSException, NoSuchAlgorithmException, NoSuchProviderException, IOException, EncodeFailedException, EncodeNotSupportedException, DecodeFailedException, DecodeNotSupportedException, ASN1ChoiceException {
    // A new request is built on each call, so each one gets its own nonce.
    TSPTimeStampReq req = new TSPTimeStampReq();

    // The content is hashed here, and the stream is read to its end before anything is sent.
    req.setMessageImprintByContent(hashAid, content);

    // Every request from this client asks for the same fixed policy, PKIXTSP.tsp_req_link.
    req.setReqPolicy(PKIXTSP.tsp_req_link);

    // This asks the TSA to include its certificate in the response.
    req.setCertReq(true);
    return req.encode();
  }

  /**
   * ID와 비밀번호를 설정한다.
   *
   * @param userId
   * @param userPwd
   */
  public void setUser(String userId, String userPwd) {
    httpClient.setUser(userId, userPwd);
  }

  /**
   * TSP 인증 요청을 위한 데이터를 설정한다.
   * @param hashAid 해시 알고리즘
   * @param content 컨텐츠
   * @throws EncodeFailedException
   * @throws DecodeFailedException
   * @throws NoSuchAlgorithmException
   * @throws NoSuchProviderException
   * @throws PKCSException
   * @throws IOException
   * @throws EncodeNotSupportedException
   * @throws DecodeNotSupportedException
   * @throws ASN1ChoiceException
   */
  public void setTSPTimeStampRequest(AlgorithmIdentifier hashAid, InputStream content)
      throws EncodeFailedException, DecodeFailedException, NoSuchAlgorithmException, NoSuchProviderException, PKCSException, IOException, EncodeNotSupportedException, DecodeNotSupportedException, ASN1ChoiceException {
    // Call this before execute(). The content is read and encoded now, not at send time.
    byte[] tspRequest = makeTimeStampRequest(hashAid, content);
    httpClient.setContent(tspRequest);
  }

  public HttpResponse execute() throws ClientProtocolException, IOException, URISyntaxException {
    return httpClient.execute();
  }
}
