package belnenia.pki.oss.tsp;

import com.telrenex.asn1comp.cms.CMS;
import com.telrenex.asn1comp.cms.ContentType;
import com.telrenex.asn1comp.pkixtsp.PKIXTSP;
import com.telrenex.asn1comp.pkixtsp.TimeStampToken;
import com.oss.asn1.AbstractData;
import com.oss.asn1.DecodeFailedException;
import com.oss.asn1.DecodeNotSupportedException;
import com.oss.asn1.EncodeFailedException;
import com.oss.asn1.EncodeNotSupportedException;
import com.oss.asn1.ObjectIdentifier;
import com.oss.asn1.OpenType;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import belnenia.pki.asn1.ASN1;
import belnenia.pki.asn1.ASN1Exception;
import belnenia.pki.asn1.Attribute;
import belnenia.pki.asn1.ObjectID;
import belnenia.pki.asn1.OctetString;
import belnenia.pki.asn1.exception.ASN1ChoiceException;
import belnenia.pki.oss.pkix.AlgorithmIdentifier;
import belnenia.pki.oss.tsp.exception.TSPTimeStampTokenVerifyException;
import belnenia.pki.pkcs.IssuerAndSerialNumber;
import belnenia.pki.pkcs.PKCSException;
import belnenia.pki.pkcs.SigningCertificate;
import belnenia.pki.pkcs.SigningCertificateV2;
import belnenia.pki.pkix.SignedData;
import belnenia.pki.pkix.X509Certificate;
import belnenia.pki.util.BlockUtil;
import belnenia.pkix.util.ASN1Util;
import belnenia.pkix.util.ASNMessageRoot;

/**
 * TimeStampToken (com.telrenex.asn1comp.pkixtsp.TimeStampToken) <br>
 * <br>
 * -시간 정보 토큰 생성시 사용하기 위함 <br>
 * -검증 시, 서명 및 시간 정보 일치 여부 검증 <br>
 * -시간 정보 추출 <br>
 */
public class TSPTimeStampToken extends ASNMessageRoot {

	
	private TSPTSTInfo tstInfo;
	private SignedData sd;

	/**
	 * The default is false. It only affects tokens built here through sign or getTBS.
	 */
	private boolean includeIssuerCert = false;
	
	
	public TSPTimeStampToken() {
		super("com.telrenex.asn1comp.pkixtsp.TimeStampToken");
		// A new token always carries id_signedData as its outer content type.
		asn1_data = new TimeStampToken();
		((TimeStampToken)asn1_data).setContentType(new ContentType(CMS.id_signedData.byteArrayValue()));
	}
	
	public TSPTimeStampToken(TSPTSTInfo tstInfo) {
		super("com.telrenex.asn1comp.pkixtsp.TimeStampToken");
		asn1_data = new TimeStampToken();
		((TimeStampToken)asn1_data).setContentType(new ContentType(CMS.id_signedData.byteArrayValue()));
		// tstInfo is kept here until sign or getTBS encodes it. sd stays null until then, so
		// verify and getCertificates need a parsed or signed token.
		this.tstInfo = tstInfo;
	}
	
	/**
	 * 생성자
	 * 
	 * @param token [d] TimeStampToken 인코딩 데이터
	 * @throws DecodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeFailedException
	 * @throws PKCSException
	 * @throws EncodeNotSupportedException
	 */
	public TSPTimeStampToken(InputStream token) throws DecodeFailedException, DecodeNotSupportedException, IOException, EncodeFailedException, PKCSException, EncodeNotSupportedException {
		super("com.telrenex.asn1comp.pkixtsp.TimeStampToken");
		parse(token);
	}

	/**
	 * 생성자
	 * 
	 * @param token [d] TimeStampToken 인코딩 데이터
	 * @throws DecodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeFailedException
	 * @throws PKCSException
	 * @throws EncodeNotSupportedException
	 */
	public TSPTimeStampToken(byte[] token) throws DecodeFailedException, DecodeNotSupportedException, IOException, EncodeFailedException, PKCSException, EncodeNotSupportedException {
		super("com.telrenex.asn1comp.pkixtsp.TimeStampToken");
		parse(new ByteArrayInputStream(token));
	}
	
	/**
	 * 생성자
	 * 
	 * @param token [d] TimeStampToken ASN.1 데이터
	 * @throws DecodeFailedException
	 * @throws EncodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws PKCSException
	 * @throws EncodeNotSupportedException
	 */
	public TSPTimeStampToken(AbstractData token) throws DecodeFailedException, EncodeFailedException, DecodeNotSupportedException, IOException, PKCSException, EncodeNotSupportedException {
		super("com.telrenex.asn1comp.pkixtsp.TimeStampToken");
		// The given value is encoded and parsed again so that sd and tstInfo are filled in, the
		// same as for the encoded-input constructors.
		asn1_data = token;
		parse(new ByteArrayInputStream(encode()));
	}	
	
	/**
	 * TimeStampToken 정보 파싱
	 * 
	 * @param token [d] TimeStampToken 인코딩 데이터
	 * @throws DecodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws EncodeFailedException
	 * @throws PKCSException
	 * @throws EncodeNotSupportedException
	 */
	private void parse(InputStream token) throws DecodeFailedException, DecodeNotSupportedException, IOException, EncodeFailedException, PKCSException, EncodeNotSupportedException {
		// The token is decoded and then encoded again so that SignedData and TSTInfo are rebuilt
		// from the same bytes. asn1_data, sd and tstInfo are all replaced, so any earlier values,
		// including those from getTBS, are discarded.
		asn1_data = ASN1Util.decode("com.telrenex.asn1comp.pkixtsp.TimeStampToken", token);
		sd = new SignedData(encode());
		tstInfo = new TSPTSTInfo(sd.getContent());
	}
	
	/**
	 * TSTInfo 인코딩 데이터 설정
	 * 
	 * @param content 인코딩 데이터
	 */
	public void setContent(byte[] content) {
		((TimeStampToken)asn1_data).setContent(new OpenType(content));
	}

	/**
	 * 서명 전 인증서 포함 여부 설정
	 * 
	 * @param includeIssuerCert - 발급자 인증서 포함 여부(default : false)
	 */
	public void setIncludeIssuerCert(boolean includeIssuerCert) {
		this.includeIssuerCert = includeIssuerCert;
	}
	
	/**
	 * 해쉬 알고리즘 후 서명
	 * 
	 * @param sdHashAid - 해쉬에 사용할 알고리즘, AlgorithmIdentifier: id_sha1 | id_sha256
	 * @param signerCert - 서명용 인증서
	 * @param signerKey - 서명용 개인키
	 * @param passwd - 서명용 개인키 비밀번호
	 */	
	public void sign(AlgorithmIdentifier sdHashAid, byte[] signerCert, byte[] signerKey, char[] passwd) 
			throws EncodeFailedException, EncodeNotSupportedException, ASN1Exception, 
			InvalidKeyException, IOException, GeneralSecurityException, PKCSException, DecodeFailedException, DecodeNotSupportedException {		
		// This local sd shadows the field. The field is only updated by the parse below, from the
		// final signed token.
		SignedData sd = makeSD(sdHashAid, signerCert);
		sd.setsignCert(signerCert, signerKey, new String(passwd));
		byte[] token = sd.sign(ASN1Util.toScoreAid(sdHashAid));
		parse(new ByteArrayInputStream(token));
	}
	
	/**
	 * 해쉬 알고리즘을 적용한 후 SignedData의 tbs 리턴
	 * @see makeTimeStampToken
	 * 
	 *  
	 * @param sdHashAid - 해쉬에 사용할 알고리즘, AlgorithmIdentifier: id_sha1 | id_sha256
	 * @param signerCert - 서명용 인증서
	 * @return SignedData의 tbs 데이터
	 */
	public byte[] getTBS(AlgorithmIdentifier sdHashAid, byte[] signerCert) 
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, IOException, ASN1Exception, GeneralSecurityException, EncodeFailedException, PKCSException, EncodeNotSupportedException {
		// This stores the SignedData in the field, because makeTimeStampToken finishes this exact
		// instance. Calling getTBS again replaces it, and a signature made over the earlier TBS
		// would then no longer match.
		sd = makeSD(sdHashAid, signerCert);
		// No key is given because only the certificate is needed to build the TBS. The signature
		// is made elsewhere and passed in through makeTimeStampToken.
		sd.setsignCert(signerCert, null, null);
		
		return sd.getTBS(ASN1Util.toScoreAid(sdHashAid));		
	}
	
	/**
	 * getTBS로 만든 SignedData에 서명 값을 넣어 만든 인코딩 데이터를 파싱
	 * 
	 * @param signature 서명 값
	 * @throws DecodeFailedException
	 * @throws EncodeFailedException
	 * @throws NoSuchAlgorithmException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws PKCSException
	 * @throws EncodeNotSupportedException
	 * @throws ASN1Exception
	 */
	public void makeTimeStampToken(byte[] signature) 
			throws DecodeFailedException, EncodeFailedException, NoSuchAlgorithmException, DecodeNotSupportedException, IOException, PKCSException, EncodeNotSupportedException, ASN1Exception {
		
		// This needs sd to be set already, either by getTBS or by an earlier parse. The signature
		// must have been computed over the TBS returned for this same sd.
		byte[] signedData = sd.makeSignedData(signature);
		parse(new ByteArrayInputStream(signedData));
	}
	
	/**
	 * TSTInfo를 content로 하고 서명 속성을 설정한 SignedData 생성
	 */
	private SignedData makeSD(AlgorithmIdentifier sdHashAid, byte[] signerCert) 
			throws EncodeFailedException, EncodeNotSupportedException, ASN1Exception, NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
		//SignedData content, digest은 id_ct_TSTInfo, OID로
		byte[] content = tstInfo.encode();
		ObjectID oid = ASN1Util.toScoreObjectID(PKIXTSP.id_ct_TSTInfo);
		SignedData sd = new SignedData(content, true, oid);
		// This reads the flag at build time, so setIncludeIssuerCert must be called before sign or
		// getTBS.
		sd.setIncludeIssuerCert(includeIssuerCert);
		
		//SignerInfo- contentType, messageDigest
		ArrayList authAttrs = new ArrayList<>();		
		//contentType은 id_ct_TSTInfo
		authAttrs.add(new Attribute(ObjectID.contentType, new ASN1[]{ObjectID.id_ct_TSTInfo}));
		//messageDigest은 content의 해쉬 값
		MessageDigest md = MessageDigest.getInstance(AlgorithmIdentifier.getAlgorithmName(sdHashAid), "JeTS");
		byte[] hashed = md.digest(content);
		authAttrs.add(new Attribute(ObjectID.messageDigest, new ASN1[]{new OctetString(hashed)}));		
		
		
		//ESSCertIDV2, ESSCertID : SigningCertificate, SigningCertificateV2
		X509Certificate certificate = new X509Certificate(signerCert);		
		// Only SHA-1 adds SigningCertificate and only SHA-256 adds SigningCertificateV2. Any other
		// algorithm gets neither attribute.
		if (sdHashAid.equals(AlgorithmIdentifier.id_sha1)) {
			authAttrs.add(new Attribute(ObjectID.id_aa_signingCertificate, new ASN1[]{new SigningCertificate(certificate).toASN1()}));
		} else if (sdHashAid.equals(AlgorithmIdentifier.id_sha256)) {
			authAttrs.add(new Attribute(ObjectID.id_aa_signingCertificateV2, new ASN1[]{new SigningCertificateV2(certificate).toASN1()}));
		}
		
		sd.setAuthAttributes(authAttrs);
		
		return sd;
	}
	
	/**
	 * TimeStampToken내의 signedData에서 TSTInfo 추출
	 * 
	 * @return TSPTSTInfo(TimeStampToken 내에 포함한 정보)
	 */
	public TSPTSTInfo getTSTInfo() {
		return tstInfo;
	}

	/**
	 * TimeStampToken 내에 포함한 content의 인코딩 데이터를 추출
	 * 
	 * @return Content 데이터, 없다면 null
	 */
	public byte[] getContent() throws EncodeFailedException, EncodeNotSupportedException {
		// This returns null when the token has no content, for example before setContent or
		// parsing.
		OpenType content = ((TimeStampToken)asn1_data).getContent();
		if (content == null) return null;
		return content.getEncodedValue();
	}	
	
	/**
	 * Request 데이터와 비교 검증 후, 전달된 content 데이터의 해쉬 값을 TSTInfo와 비교 검증
	 * 
	 * @param content [d] TimeStampToken에 포함된 SignedData의 원문 데이터 
	 *                (TSTInfo아님. TSTInfo가 가지고 있는 해쉬 값을 확인하기 위한 원본)  
	 * @param request [d] 시간 정보 생성을 위해 Requestor가 보낸 요청 데이터
	 * @throws DecodeFailedException
	 * @throws EncodeFailedException
	 * @throws CertificateException
	 * @throws SignatureException
	 * @throws PKCSException
	 * @throws DecodeNotSupportedException
	 * @throws EncodeNotSupportedException
	 * @throws TSPTimeStampTokenVerifyException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws ASN1ChoiceException
	 */
	public void verify(byte[] content, byte[] request) 
			throws DecodeFailedException, EncodeFailedException, CertificateException, SignatureException, 
			PKCSException, DecodeNotSupportedException, EncodeNotSupportedException, TSPTimeStampTokenVerifyException, IOException, NoSuchAlgorithmException, NoSuchProviderException, ASN1ChoiceException {	
		// The request is checked first, and that step also verifies the signature. The content
		// hash is checked only after both have passed.
		verify(new TSPTimeStampReq(request));
		verifyContent(content);
	}	
	
	/**
	 * 시간정보토큰 생성을 위해 보낸 Request 전문과 여기에 함께 있는 전문의 일치를 비교 검증(nonce, hashAlgorithm, hashedMessage)
	 * 
	 * @param req 시간 정보 생성을 위해 Requestor가 보낸 Request 데이터
	 * @throws CertificateException 
	 * @throws SignatureException 
	 * @throws DecodeNotSupportedException 
	 * @throws PKCSException 
	 * @throws DecodeFailedException 
	 * @throws EncodeNotSupportedException 
	 * @throws EncodeFailedException 
	 * @throws TSPTimeStampTokenVerifyException 
	 * @throws IOException 
	 */
	public void verify(TSPTimeStampReq req) 
			throws CertificateException, SignatureException, PKCSException, DecodeFailedException, 
			DecodeNotSupportedException, EncodeFailedException, EncodeNotSupportedException, TSPTimeStampTokenVerifyException, IOException {
		verify(sd);
		// TSTInfo is decoded again from the content of the verified SignedData instead of using
		// the tstInfo field. This way the comparison uses only signed data.
		TSPTSTInfo tstInfo = new TSPTSTInfo(sd.getContent());
		
		// Nonce, hash algorithm and hashed message must all match the request, and the first
		// mismatch throws.
		if (!req.getNonce().equals(tstInfo.getNonce())) {
			throw new TSPTimeStampTokenVerifyException("TSTInfo의 Nonce 값이 TimeStampRequest의 값과 다릅니다.");
		}
		
		if(!req.getHashAlgorithm().equals(tstInfo.getHashAlgorithm())){
			throw new TSPTimeStampTokenVerifyException("TSTInfo의 hashAlgorithm 값이 TimeStampRequest의 값과 다릅니다.");
		}		
		
		if (!BlockUtil.equals(req.getHashedMessage(), tstInfo.getHashedMessage())) {
			throw new TSPTimeStampTokenVerifyException("TSTInfo의 hashedMessage 값이 TimeStampRequest의 값과 다릅니다.");
		}		
	}
	
	/**
	 * TST에 포함된 인증서 추출
	 * 
	 * @return 인증서 배열 데이터
	 */
	public X509Certificate[] getCertificates() {
		return sd.getCertificates();
	}

	/**
	 * TimeStampToken에 포함되어 있는 서명용 인증서 추출
	 * 
	 * 1. 서명자 식별을 위해 IssuerAndSerialNumber정보를 추출한다. 
	 * 2. 추출 정보와 토큰 내의 인증서 정보와 비교한다.  
	 * 3. 리턴(일치하는 인증서)
	 * 
	 * @return signingCertiticate
	 * @throws CertificateEncodingException 
	 */
	public byte[] getSigningCertificate() throws PKCSException, CertificateEncodingException {
		X509Certificate[] certs = getCertificates();
		for (int i = 0; i < certs.length; i++) {
			 // Only the first SignerInfo identifies the signer, so only its issuer and serial
			 // number are matched.
			 IssuerAndSerialNumber isn = sd.getSignerInfos()[0].getIssuerAndSerialNumber();
			 if (isMatch(isn, certs[i])) {				 
				 return certs[i].getEncoded();
			 }
		}
		// This is also reached when the token holds no certificates.
		throw new PKCSException("토큰 에서 서명자 인증서를 찾을 수 없습니다.");
	}
	
	private boolean isMatch(IssuerAndSerialNumber isn, X509Certificate cert) {
		// A certificate matches only when both the issuer and the serial number are equal.
		boolean match = isn.getIssuer().equals(cert.getIssuerDN());
		match &= isn.getSerialNumber().equals(cert.getSerialNumber());
		return match;
	}
	
	/**
	 * 토큰이 정상적인가 여부를 확인하기 위한 검증 작업(서명 검증, ContentType 및 AuthAttribute의 ContentType)
	 * 
	 * @throws DecodeFailedException
	 * @throws SignatureException
	 * @throws CertificateException
	 * @throws TSPTimeStampTokenVerifyException
	 * @throws PKCSException
	 * @throws DecodeNotSupportedException
	 */
	public void verify() 
			throws DecodeFailedException, SignatureException, CertificateException, TSPTimeStampTokenVerifyException, PKCSException, DecodeNotSupportedException {
		verify(sd);
	}
	
	/**
	 * 토큰이 정상적인가 여부를 확인하기 위한 검증 작업(서명 검증, ContentType 및 AuthAttribute의 ContentType) 후 content 해쉬 값 검증
	 * 
	 * @param content
	 * @throws EncodeFailedException
	 * @throws PKCSException
	 * @throws EncodeNotSupportedException
	 * @throws SignatureException
	 * @throws CertificateException
	 * @throws DecodeFailedException
	 * @throws DecodeNotSupportedException
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws ASN1ChoiceException
	 * @throws TSPTimeStampTokenVerifyException
	 */
	public void verify(byte[] content) 
			throws EncodeFailedException, PKCSException, EncodeNotSupportedException, SignatureException, 
			CertificateException, DecodeFailedException, DecodeNotSupportedException, IOException, NoSuchAlgorithmException, NoSuchProviderException, ASN1ChoiceException, TSPTimeStampTokenVerifyException {
		// The signature and content-type checks run before the content hash is compared.
		verify(sd);
		verifyContent(content);
	}	

	//TimeStamp해쉬 값으로 검증
	private void verifyContent(byte[] content) 
			throws DecodeFailedException, DecodeNotSupportedException, IOException, NoSuchAlgorithmException, 
				NoSuchProviderException, PKCSException, ASN1ChoiceException, TSPTimeStampTokenVerifyException {
		// The hash algorithm comes from TSTInfo, not from the SignedData digest algorithm. The
		// content is the original data whose hash TSTInfo carries, not the TSTInfo itself.
		TSPTSTInfo tstInfo = new TSPTSTInfo(sd.getContent());
		byte[] hashedFromTst = tstInfo.getHashedMessage();
		AlgorithmIdentifier hashAid = tstInfo.getHashAlgorithm();
		byte[] hashedCaculated = digest(hashAid, content);
		if (!BlockUtil.equals(hashedFromTst, hashedCaculated)) {
			throw new TSPTimeStampTokenVerifyException("Token 해쉬값 오류.");
		}		
	}
	
	/**
	 * Caught exceptions are rethrown as new instances of the same type with a prefixed message.
	 * The original exception is not attached as a cause, so only its text is kept.
	 */
	private void verify(SignedData sd) throws SignatureException, TSPTimeStampTokenVerifyException, CertificateException, PKCSException, DecodeFailedException, DecodeNotSupportedException {
		try {
			sd.verify(true);
		} catch (SignatureException e) {
			throw new SignatureException("TimeStampToken 서명 검증 실패" + e.toString());
		} catch (CertificateException e) {
			throw new CertificateException("TimeStampToken 서명 검증 실패" + e.toString());
		} catch (PKCSException e) {
			throw new PKCSException("TimeStampToken 서명 검증 실패" + e.toString());
		}
		
		//1. content type 확인
		ObjectIdentifier contentType = ASN1Util.toOssObjectIdentifier(sd.getContentType());
		if(!contentType.equals(PKIXTSP.id_ct_TSTInfo)) {
			throw new TSPTimeStampTokenVerifyException(
					"TimeStampeToken의 ContentType은 id_ct_TSTInfo이어야 합니다. " +
					",OID=" + contentType);
		}
		
		//2. signerInfo.AuthAttributes - ContentType확인
		Attribute[] authAttrs = sd.getSignerInfos()[0].getAuthAttrs();
		boolean authAttrsContetType = false;
		int i = 0;
		// The loop stops at the first contentType attribute whose value is id_ct_TSTInfo. Other
		// contentType values do not fail the check by themselves.
		while (!authAttrsContetType && i < authAttrs.length) {
			if (authAttrs[i].getType().equals(ObjectID.contentType)) {
				ObjectID asn = null;
				// A value that is not an ObjectID, or an empty value array, makes this attribute
				// be skipped instead of failing the whole check.
				try {
					asn = (ObjectID)authAttrs[i].getValue()[0];
				} catch (Exception e) {
					i++;
					continue;
				}
				if (asn.equals(ObjectID.id_ct_TSTInfo)) {
					authAttrsContetType = true;
				}
			}
			i++;
		}
		if (!authAttrsContetType) {
			throw new TSPTimeStampTokenVerifyException("TimeStampeToken.SignerInfo.AuthAttributes의 ContentType은 id_ct_TSTInfo이어야 합니다.");
		}
	}

	/**
	 * 원본 데이터에 해쉬 적용한다.
	 * 
	 * @param hashAid AlgorithmIdentifier - id_sha1 | id_sha256
	 * @param in [d] 원본 데이터
	 * @return 해쉬 값
	 * @throws IOException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 * @throws PKCSException
	 * @throws ASN1ChoiceException
	 */
	private byte[] digest(AlgorithmIdentifier hashAid, byte[] in) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, PKCSException, ASN1ChoiceException {
		ByteArrayInputStream bis = new ByteArrayInputStream(in);
		return digest(hashAid, bis);
	}	
	
	private byte[] digest(AlgorithmIdentifier hashAid, InputStream in) throws IOException, NoSuchAlgorithmException, NoSuchProviderException, PKCSException, ASN1ChoiceException {
		// The provider is fixed to "JeTS", and the same provider is used when signing in makeSD.
		MessageDigest md = MessageDigest.getInstance(AlgorithmIdentifier.getAlgorithmName(hashAid), "JeTS");
		DigestInputStream din = new DigestInputStream(in, md);		
		// The 1024-byte buffer only groups reads. Every byte still passes through the
		// DigestInputStream.
		BufferedInputStream bin = new BufferedInputStream(din, 1024);
		//스트림을 끝까지 읽으면 DigestInputStream이 해쉬를 갱신한다
		while (bin.read() != -1) {}
		// digest() also resets md. Since md is local, each call starts fresh.
		return md.digest();
	}	
}
