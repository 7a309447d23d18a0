package belnenia.pkix.util;

import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.GeneralizedTime;
import com.oss.asn1.ObjectIdentifier;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.bouncycastle.asn1.ASN1GeneralizedTime;

import belnenia.pki.asn1.ObjectID;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;

/**
 * OSS ASN.1 값과 인코딩, 날짜, score(belnenia.pki.asn1) 값 사이의 변환
 */
public class ASN1Util {
  /**
   * className의 ASN.1 값을 만들어 DER 인코딩을 디코딩한다.
   *
   * @param className 생성된 클래스 이름
   * @param encoded DER 인코딩
   * @return 디코딩한 값
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   */
  public static AbstractData decode(String className, byte[] encoded)
      throws DecodeFailedException, DecodeNotSupportedException {
    AbstractData data;
    try {
      data = (AbstractData) Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException | ClassCastException e) {
      throw new DecodeNotSupportedException(className + "는 디코딩할 수 없습니다. " + e);
    }
    data.decode(encoded);
    return data;
  }

  /**
   * className의 ASN.1 값을 만들어 스트림의 DER 인코딩을 디코딩한다.
   *
   * @param className 생성된 클래스 이름
   * @param in DER 인코딩
   * @return 디코딩한 값
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   * @throws IOException
   */
  public static AbstractData decode(String className, InputStream in)
      throws DecodeFailedException, DecodeNotSupportedException, IOException {
    return decode(className, in.readAllBytes());
  }

  /**
   * DER로 인코딩한다.
   *
   * @param data ASN.1 값
   * @return DER 인코딩
   * @throws EncodeFailedException
   * @throws EncodeNotSupportedException
   */
  public static byte[] encode(AbstractData data) throws EncodeFailedException,
      EncodeNotSupportedException {
    return data.encode();
  }

  /**
   * Date를 GeneralizedTime으로 바꾼다. DER대로 소수 초의 끝 0은 쓰지 않는다.
   *
   * @param date 시각
   * @param utc true이면 UTC로 쓰고 Z를 붙인다
   * @param fraction true이면 밀리초까지 쓴다
   * @return GeneralizedTime
   */
  public static GeneralizedTime toOssGeneralizedTime(Date date, boolean utc, boolean fraction) {
    SimpleDateFormat format = new SimpleDateFormat(fraction ? "yyyyMMddHHmmss.SSS"
        : "yyyyMMddHHmmss");
    if (utc) {
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    String time = format.format(date);
    if (fraction) {
      time = time.replaceAll("\\.?0+$", "");
    }
    return new GeneralizedTime(utc ? time + "Z" : time);
  }

  /**
   * GeneralizedTime을 Date로 바꾼다.
   *
   * @param time GeneralizedTime
   * @param utc true이면 시간대 없는 값을 UTC로 읽는다
   * @return 시각
   */
  public static Date toDate(GeneralizedTime time, boolean utc) {
    String value = time.stringValue();
    try {
      return new ASN1GeneralizedTime(utc && !value.endsWith("Z") ? value + "Z" : value).getDate();
    } catch (ParseException e) {
      throw new IllegalArgumentException("GeneralizedTime 형식 오류: " + value);
    }
  }

  /**
   * AlgorithmIdentifier를 SignedData가 받는 형태로 바꾼다.
   *
   * @param aid 알고리즘
   * @return Bouncy Castle AlgorithmIdentifier
   * @throws EncodeFailedException
   * @throws EncodeNotSupportedException
   */
  public static org.bouncycastle.asn1.x509.AlgorithmIdentifier toScoreAid(AlgorithmIdentifier aid)
      throws EncodeFailedException, EncodeNotSupportedException {
    return org.bouncycastle.asn1.x509.AlgorithmIdentifier.getInstance(aid.encode());
  }

  /**
   * OSS ObjectIdentifier를 ObjectID로 바꾼다.
   *
   * @param oid OSS ObjectIdentifier
   * @return ObjectID
   */
  public static ObjectID toScoreObjectID(ObjectIdentifier oid) {
    return new ObjectID(oid.toString());
  }

  /**
   * ObjectID를 OSS ObjectIdentifier로 바꾼다.
   *
   * @param oid ObjectID
   * @return OSS ObjectIdentifier
   * @throws DecodeFailedException
   * @throws DecodeNotSupportedException
   */
  public static ObjectIdentifier toOssObjectIdentifier(ObjectID oid) throws DecodeFailedException,
      DecodeNotSupportedException {
    return (ObjectIdentifier) decode("com.oss.asn1.ObjectIdentifier", oid.getEncoded());
  }
}
