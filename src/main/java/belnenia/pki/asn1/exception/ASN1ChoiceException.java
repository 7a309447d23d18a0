package belnenia.pki.asn1.exception;

import belnenia.pki.asn1.ASN1Exception;

/**
 * CHOICE 대안 오류
 */
public class ASN1ChoiceException extends ASN1Exception {
}
