/*
 * Generated OBJECT IDENTIFIER type for CMS content types, created empty or from OID bytes.
 */
package com.telrenex.asn1comp.cms;

import com.oss.asn1.ObjectIdentifier;

/** ContentType ::= OBJECT IDENTIFIER */
public class ContentType extends ObjectIdentifier {
  public ContentType() {
  }

  public ContentType(byte[] value) {
    super(value);
  }
}
