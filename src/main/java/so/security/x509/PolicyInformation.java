/*
 * Holds one certificate policy entry, a CertPolicyId plus an optional qualifier array, and maps it
 * to and from its ASN.1 sequence. MyValue passes the qualifier array through the sequence-of
 * component type kept in MyType and rejects an empty array in both directions. Each qualifier is a
 * nested PolicyQualifierInfo whose decoder reads the qualifier id first, then decodes the body as
 * a CPSuri or a UserNotice, or keeps it raw for any other id. Its encoder checks that a typed
 * qualifier fits its id before DER-encoding it into the ANY slot.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;

/**
 * RFC 5280 4.2.1.4
 * <pre>
 *    PolicyInformation ::= SEQUENCE {
 *         policyIdentifier   CertPolicyId,
 *         policyQualifiers   SEQUENCE SIZE (1..MAX) OF
 *                                 PolicyQualifierInfo OPTIONAL }
 *
 *    PolicyQualifierInfo ::= SEQUENCE {
 *         policyQualifierId  PolicyQualifierId,
 *         qualifier          ANY DEFINED BY policyQualifierId }
 * </pre>
 * The qualifier list is either absent or non-empty.
 */
public class PolicyInformation extends AbstractSeqObject<PolicyInformation> {
  private static final String T_NAME = "PolicyInformation";

  /**
   * The private constructor always passes this object to the superclass, so all instances share
   * one type.
   */
  public static final ASN1Type<PolicyInformation> POLICY_INFORMATION_TYPE = new MyType();

  private CertPolicyId policyIdentifier;
  /**
   * Null means the optional component is absent; a zero-length array is refused by getValues and
   * never produced by decodeValue.
   */
  private PolicyQualifierInfo[] policyQualifiers;

  /**
   * A policy given by its identifier alone, with no qualifiers.
   */
  public PolicyInformation(CertPolicyId policyIdentifier) {
    // Passing null for the qualifiers means the policyQualifiers component is left out when
    // encoded.
    this(policyIdentifier, null);
  }

  private PolicyInformation(CertPolicyId policyIdentifier, PolicyQualifierInfo[] policyQualifiers) {
    super(POLICY_INFORMATION_TYPE);
    this.policyIdentifier = policyIdentifier;
    this.policyQualifiers = policyQualifiers;
  }

  @Override
  public PolicyInformation copy() throws IOException {
    return new PolicyInformation(copy(policyIdentifier), copy(policyQualifiers));
  }

  @Override
  protected void visitInner(AObject.Visitor visitor) {
    visitor.element("policyIdentifier", policyIdentifier);
    visitor.element("policyQualifiers", policyQualifiers);
    visiting(visitor, false, (Object[]) policyQualifiers);
  }

  @Override
  protected String getTName() {
    return T_NAME;
  }

  /**
   * Ends with a newline, since CertificatePolicies appends the elements one after the other.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(T_NAME).append(" [\n");
    sb.append("\t").append(policyIdentifier);
    PolicyQualifierInfo[] qualifiers = this.policyQualifiers;
    if (qualifiers != null) {
      // Each qualifier is tab-indented and newline-terminated, so the closing bracket lands on its
      // own line after the last one.
      for (PolicyQualifierInfo qualifier : qualifiers) {
        sb.append("\t").append(qualifier).append("\n");
      }
    }
    sb.append("]\n");
    return sb.toString();
  }

  private static class MyType extends AbstractMyType<PolicyInformation> {
    @SuppressWarnings("unchecked")
    private final SequenceOfType<PolicyQualifierInfo> seqOfType = get(SequenceOfType.class, 1);

    MyType() {
      this(T_NAME);
    }

    MyType(String name) {
      // The identifier is mandatory and the untagged SEQUENCE OF is OPTIONAL; index 0 and 1 here
      // must match the array from getValues and the reads in decodeValue.
      super(PolicyInformation.class, name,
        AbstractComponentsASN1Type.comp("policyIdentifier", CertPolicyId.CERT_POLICY_ID_TYPE),
        AbstractComponentsASN1Type.opt("policyQualifiers",
          new SequenceOfType<PolicyQualifierInfo>(PolicyQualifierInfo.POLICY_QUALIFIER_INFO_TYPE))
      );
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<PolicyInformation>, PolicyInformation>> getASN1ValueClassImpl() {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<PolicyInformation>, PolicyInformation> getASN1ValueImpl() {
      return new MyValue(this);
    }
  }

  private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, PolicyInformation> {
    MyValue(MyType type) {
      super(type);
    }

    @Override
    protected Object[] getValues(ASN1EncodingRule encodingRule, PolicyInformation value) throws IOException {
      PolicyQualifierInfo[] qualifiers = value.policyQualifiers;
      ASN1Value<PolicyQualifierInfo>[] asnQualifiers = null;
      if (qualifiers != null) {
        // SIZE (1..MAX): an empty list is refused; no list at all leaves the component out.
        if (qualifiers.length == 0) {
          throw new IOException("Empty policyQualifiers in " + T_NAME);
        }
        // The stored sequence-of type turns the PolicyQualifierInfo array into the ASN.1 values
        // the base encoder writes as the SEQUENCE OF.
        asnQualifiers = type.seqOfType.set(qualifiers);
      }
      // Order must match the components declared in MyType; a null second slot leaves the optional
      // list out of the encoding.
      return new Object[] {
        value.policyIdentifier,
        asnQualifiers
      };
    }

    @SuppressWarnings("unchecked")
    @Override
    protected PolicyInformation decodeValue(ASN1EncodingRule encodingRule, PolicyInformation value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
      CertPolicyId policyIdentifier = seqType.get(CertPolicyId.class, 0, false, it);
      // Optional, so an absent list comes back null and leaves policyQualifiers null; present
      // elements arrive as ASN1Value wrappers that are unwrapped one by one below.
      ASN1Value<PolicyQualifierInfo>[] asnQualifiers = seqType.get(ASN1Value[].class, 1, true, it);
      PolicyQualifierInfo[] policyQualifiers = null;
      if (asnQualifiers != null) {
        // Refuses an empty SEQUENCE OF, the same rule as getValues, so a decoded instance never
        // holds a zero-length array.
        if (asnQualifiers.length == 0) {
          throw new IOException("Empty policyQualifiers in " + T_NAME);
        }
        policyQualifiers = new PolicyQualifierInfo[asnQualifiers.length];
        for (int i = 0; i < asnQualifiers.length; i++) {
          // Two encoded qualifiers give an array of length 2, in input order, each entry the value
          // held by its wrapper.
          policyQualifiers[i] = asnQualifiers[i].getValue();
        }
      }
      // Decoding into an existing instance fills that same instance.
      if (value != null) {
        value.canModify();
        value.policyIdentifier = policyIdentifier;
        // Null when the input had no qualifier list, which clears any earlier array on a reused
        // instance.
        value.policyQualifiers = policyQualifiers;
      } else {
        value = new PolicyInformation(policyIdentifier, policyQualifiers);
      }
      return value;
    }
  }

  /**
   * One PolicyQualifierInfo. The qualifier is decoded by its id: a CPSuri for id-qt-cps, a
   * UserNotice for id-qt-unotice; under any other id it is kept as the raw encoded object.
   */
  private static final class PolicyQualifierInfo extends AbstractSeqObject<PolicyQualifierInfo> {
    private static final String T_NAME = "PolicyQualifierInfo";

    static final ASN1Type<PolicyQualifierInfo> POLICY_QUALIFIER_INFO_TYPE = new MyType();

    /**
     * Required: getValues refuses to encode without it.
     */
    private PolicyQualifierId policyQualifierId;
    /** The typed qualifier, or null when the id is unknown. */
    private PolicyQualifier qualifier;
    /** The undecoded qualifier, used only when the id is unknown. */
    private ASN1Object raw;

    /**
     * decodeValue fills qualifier for a known id and raw otherwise, never both; getValues prefers
     * qualifier when both are set.
     */
    private PolicyQualifierInfo(PolicyQualifierId policyQualifierId, PolicyQualifier qualifier, ASN1Object raw) {
      super(POLICY_QUALIFIER_INFO_TYPE);
      this.policyQualifierId = policyQualifierId;
      this.qualifier = qualifier;
      this.raw = raw;
    }

    @Override
    public PolicyQualifierInfo copy() throws IOException {
      // The typed qualifier is deep-copied; the raw object is immutable and is shared.
      PolicyQualifier q = qualifier != null ? (PolicyQualifier) ((AObject<?>) qualifier).copy() : null;
      return new PolicyQualifierInfo(copy(policyQualifierId), q, raw);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
      visitor.element("policyQualifierId", policyQualifierId);
      // The typed qualifier is visited when present; raw stands in only when there is no typed
      // one.
      visitor.element("qualifier", qualifier != null ? qualifier : raw);
    }

    @Override
    protected String getTName() {
      return T_NAME;
    }

    @Override
    public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append(T_NAME).append(" [ ");
      sb.append(policyQualifierId);
      sb.append(" , ").append(qualifier != null ? qualifier : raw);
      sb.append(" ]");
      return sb.toString();
    }

    private static class MyType extends AbstractMyType<PolicyQualifierInfo> {
      MyType() {
        this(T_NAME);
      }

      MyType(String name) {
        super(PolicyQualifierInfo.class, name,
          AbstractComponentsASN1Type.comp("policyQualifierId", PolicyQualifierId.POLICY_QUALIFIER_ID_TYPE),
          AbstractComponentsASN1Type.comp("qualifier", ASN1ObjectType.ASN1_OBJECT_TYPE)
        );
      }

      @Override
      protected Class<? extends AbstractMyValue<? extends AbstractMyType<PolicyQualifierInfo>, PolicyQualifierInfo>> getASN1ValueClassImpl() {
        return MyValue.class;
      }

      @Override
      protected AbstractMyValue<? extends AbstractMyType<PolicyQualifierInfo>, PolicyQualifierInfo> getASN1ValueImpl() {
        return new MyValue(this);
      }
    }

    private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, PolicyQualifierInfo> {
      MyValue(MyType type) {
        super(type);
      }

      @Override
      protected Object[] getValues(ASN1EncodingRule encodingRule, PolicyQualifierInfo value) throws IOException {
        PolicyQualifierId id = value.policyQualifierId;
        if (id == null) {
          throw new IOException("Missing policyQualifierId");
        }
        PolicyQualifier q = value.qualifier;
        ASN1Object encoded;
        if (q != null) {
          // A qualifier whose isCompatible rejects the id fails the encode, so the written id and
          // the qualifier body cannot disagree.
          if (!q.isCompatible(id)) {
            throw new IOException("Qualifier " + q.getClass().getSimpleName() + " does not match " + id.getOID());
          }
          // The typed qualifier is DER-encoded on its own and wrapped as an ASN1Object so it fits
          // the ANY slot declared with ASN1ObjectType.
          encoded = ASN1ObjectType.getDerEncoded(((AObject<?>) q).derEncode());
        } else {
          // With no typed qualifier the raw object is written back as it is; having neither fails
          // the encode.
          encoded = value.raw;
          if (encoded == null) {
            throw new IOException("Missing qualifier");
          }
        }
        return new Object[] {id, encoded};
      }

      @Override
      protected PolicyQualifierInfo decodeValue(ASN1EncodingRule encodingRule, PolicyQualifierInfo value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
        PolicyQualifierId id = seqType.get(PolicyQualifierId.class, 0, false, it);
        // The qualifier body is read as an undecoded ASN1Object, because which type it has is only
        // known after the id is read.
        ASN1Object encoded = seqType.get(ASN1Object.class, 1, false, it);
        OID oid = id.getOID();
        PolicyQualifier q = null;
        ASN1Object raw = null;
        // The id picks the decoder: id-qt-cps decodes as CPSuri and id-qt-unotice as UserNotice;
        // any other OID keeps the object in raw, which getValues later writes back unchanged.
        if (PolicyQualifierId.ID_QT_CPS_OID.equals(oid)) {
          q = encoded.decode(CPSuri.CPS_URI_TYPE).getValue();
        } else if (PolicyQualifierId.ID_QT_UNOTICE_OID.equals(oid)) {
          q = encoded.decode(UserNotice.USER_NOTICE_TYPE).getValue();
        } else {
          raw = encoded;
        }
        // Rechecks the decoded qualifier against its id with the same test getValues applies
        // before encoding.
        if (q != null && !q.isCompatible(id)) {
          throw new IOException("Qualifier " + q.getClass().getSimpleName() + " does not match " + oid);
        }
        if (value != null) {
          value.canModify();
          value.policyQualifierId = id;
          value.qualifier = q;
          // qualifier and raw are both overwritten, so switching between a known and an unknown id
          // clears the other field.
          value.raw = raw;
        } else {
          value = new PolicyQualifierInfo(id, q, raw);
        }
        return value;
      }
    }
  }
}
