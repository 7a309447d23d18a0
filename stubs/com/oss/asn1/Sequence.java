/*
 * OSS Nokalva ASN.1 Tools for Java 런타임(com.oss.asn1)의 대역(stand-in).
 * 호출되는 멤버만 두고, DER 인코딩/디코딩은 Bouncy Castle에 넘긴다.
 */
package com.oss.asn1;

import java.util.Arrays;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DLSequence;
import org.bouncycastle.asn1.DLTaggedObject;

/**
 * SEQUENCE: 생성된 클래스가 구성요소 표를 넘긴다. 디코딩할 때 표에 없는 구성요소는 건너뛴다.
 */
public abstract class Sequence extends AbstractData {
  protected static final int OPTIONAL = 1;
  protected static final int EXPLICIT = 2;
  protected static final int IMPLICIT = 4;

  /** 구성요소: 타입, OPTIONAL/EXPLICIT/IMPLICIT, 문맥 태그 번호 */
  protected static final class Component {
    final Class<? extends AbstractData> type;
    final int flags;
    final int tag;

    public Component(Class<? extends AbstractData> type) {
      this(type, 0, 0);
    }

    public Component(Class<? extends AbstractData> type, int flags) {
      this(type, flags, 0);
    }

    public Component(Class<? extends AbstractData> type, int flags, int tag) {
      this.type = type;
      this.flags = flags;
      this.tag = tag;
    }

    int identifier(AbstractData value) {
      if ((flags & EXPLICIT) != 0) {
        return 0xA0 | tag;
      }
      if ((flags & IMPLICIT) != 0) {
        return 0x80 | (value.identifier() & 0x20) | tag;
      }
      return value.identifier();
    }
  }

  private final Component[] components;
  private final AbstractData[] mComponents;

  protected Sequence(Component[] components) {
    this.components = components;
    this.mComponents = new AbstractData[components.length];
  }

  protected AbstractData get(int index) {
    return mComponents[index];
  }

  protected void set(int index, AbstractData value) {
    mComponents[index] = value;
  }

  int identifier() {
    return 0x30;
  }

  ASN1Primitive toASN1() {
    checkMandatory();
    ASN1EncodableVector v = new ASN1EncodableVector();
    for (int i = 0; i < components.length; i++) {
      if (mComponents[i] != null) {
        ASN1Primitive p = mComponents[i].toASN1();
        int flags = components[i].flags;
        v.add((flags & (EXPLICIT | IMPLICIT)) == 0 ? p
            : new DLTaggedObject((flags & EXPLICIT) != 0, components[i].tag, p));
      }
    }
    return new DLSequence(v);
  }

  void fromASN1(ASN1Primitive p) {
    Arrays.fill(mComponents, null);
    int next = 0;
    for (ASN1Encodable e : ASN1Sequence.getInstance(p)) {
      ASN1Primitive element = e.toASN1Primitive();
      int id = encoding(element)[0] & 0xFF;
      for (int i = next; i < components.length; i++) {
        Component c = components[i];
        AbstractData value = create(c.type);
        int expected = c.identifier(value);
        if (expected == -1 || expected == id) {
          if ((c.flags & EXPLICIT) != 0) {
            element = ASN1TaggedObject.getInstance(element).getExplicitBaseObject().toASN1Primitive();
          } else if ((c.flags & IMPLICIT) != 0) {
            element = ASN1TaggedObject.getInstance(element).getBaseUniversal(false, value.identifier() & 0x1F);
          }
          value.fromASN1(element);
          mComponents[i] = value;
          next = i + 1;
          break;
        }
      }
    }
    checkMandatory();
  }

  private void checkMandatory() {
    for (int i = 0; i < components.length; i++) {
      if (mComponents[i] == null && (components[i].flags & OPTIONAL) == 0) {
        throw new IllegalStateException(getClass().getSimpleName() + "의 구성요소 " + i + " 값이 없습니다.");
      }
    }
  }
}
