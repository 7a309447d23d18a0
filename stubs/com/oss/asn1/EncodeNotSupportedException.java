/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

public class EncodeNotSupportedException extends Exception {
}
