/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DLSequence;

/** SEQUENCE OF */
public abstract class SequenceOf<T extends AbstractData> extends AbstractData {
  private final Class<T> type;
  private final List<T> elements = new ArrayList<>();

  protected SequenceOf(Class<T> type, T[] elements) {
    this.type = type;
    if (elements != null) {
      this.elements.addAll(Arrays.asList(elements));
    }
  }

  public int size() {
    return elements.size();
  }

  public T get(int index) {
    return elements.get(index);
  }

  int identifier() {
    return 0x30;
  }

  ASN1Primitive toASN1() {
    ASN1EncodableVector v = new ASN1EncodableVector();
    for (T element : elements) {
      v.add(element.toASN1());
    }
    return new DLSequence(v);
  }

  void fromASN1(ASN1Primitive p) {
    elements.clear();
    for (ASN1Encodable e : ASN1Sequence.getInstance(p)) {
      T element = create(type);
      element.fromASN1(e.toASN1Primitive());
      elements.add(element);
    }
  }
}
