package belnenia.pki.asn1;

/**
 * ASN.1 처리 오류
 */
public class ASN1Exception extends Exception {
}
