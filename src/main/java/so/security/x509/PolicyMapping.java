/*
 * Holds one issuer-to-subject policy pair from the policy mappings extension and maps it to and
 * from a two-component ASN.1 sequence. MyType declares both CertPolicyId components as mandatory,
 * and MyValue returns them in that order on encode and reads them back by index on decode,
 * building a new instance or refilling a given one. The outer class stores the pair and supplies
 * copy, visiting and a printed form that shows only the policy ids.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

/**
 * One element of the policy mappings extension, RFC 5280 4.2.1.5:
 * <pre>
 *    PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF SEQUENCE {
 *         issuerDomainPolicy      CertPolicyId,
 *         subjectDomainPolicy     CertPolicyId }
 * </pre>
 */
public class PolicyMapping extends AbstractSeqObject<PolicyMapping> {
  private static final String T_NAME = "PolicyMapping";

  private static class MyType extends AbstractMyType<PolicyMapping> {
    MyType() {
      this(T_NAME);
    }

    MyType(String name) {
      // Both components use the CertPolicyId type and neither is optional; this order is the one
      // getValues returns and decodeValue reads by index.
      super(PolicyMapping.class, name,
        AbstractComponentsASN1Type.comp("issuerDomainPolicy", CertPolicyId.CERT_POLICY_ID_TYPE),
        AbstractComponentsASN1Type.comp("subjectDomainPolicy", CertPolicyId.CERT_POLICY_ID_TYPE)
      );
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<PolicyMapping>, PolicyMapping>> getASN1ValueClassImpl() {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<PolicyMapping>, PolicyMapping> getASN1ValueImpl() {
      return new MyValue(this);
    }
  }

  private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, PolicyMapping> {
    MyValue(MyType type) {
      super(type);
    }

    /**
     * Both policies are required; a missing one fails the encode.
     */
    @Override
    protected Object[] getValues(ASN1EncodingRule encodingRule, PolicyMapping value) throws IOException {
      // Issuer first, subject second, matching the component order declared in MyType.
      return new Object[] {
        value.issuerDomainPolicy,
        value.subjectDomainPolicy
      };
    }

    @Override
    protected PolicyMapping decodeValue(ASN1EncodingRule encodingRule, PolicyMapping value, SequenceType type, ListIterator<ASN1Value> it) throws IOException {
      // Read with optional false in declared order: index 0 is the issuer domain policy, index 1
      // the subject domain policy.
      CertPolicyId issuerDomainPolicy = type.get(CertPolicyId.class, 0, false, it);
      CertPolicyId subjectDomainPolicy = type.get(CertPolicyId.class, 1, false, it);
      // Decoding into an existing instance fills that same instance.
      if (value != null) {
        value.canModify();
        value.issuerDomainPolicy = issuerDomainPolicy;
        // Both fields are replaced together on the reused instance, after canModify has been
        // called.
        value.subjectDomainPolicy = subjectDomainPolicy;
      } else {
        value = new PolicyMapping(issuerDomainPolicy, subjectDomainPolicy);
      }
      return value;
    }
  }

  /**
   * Declared after the nested classes; no static instance of this class is created above it.
   */
  public static final ASN1Type<PolicyMapping> POLICY_MAPPING_TYPE = new MyType();

  private CertPolicyId issuerDomainPolicy;
  private CertPolicyId subjectDomainPolicy;

  /**
   * Stores both references as given, with no check at construction time.
   */
  public PolicyMapping(CertPolicyId issuerDomainPolicy, CertPolicyId subjectDomainPolicy) {
    super(POLICY_MAPPING_TYPE);
    this.issuerDomainPolicy = issuerDomainPolicy;
    this.subjectDomainPolicy = subjectDomainPolicy;
  }

  @Override
  public PolicyMapping copy() throws IOException {
    return new PolicyMapping(copy(issuerDomainPolicy), copy(subjectDomainPolicy));
  }

  @Override
  protected void visitInner(AObject.Visitor visitor) {
    visitor.element("issuerDomainPolicy", issuerDomainPolicy);
    visitor.element("subjectDomainPolicy", subjectDomainPolicy);
  }

  @Override
  protected String getTName() {
    return T_NAME;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(T_NAME).append(" [ ");
    // A null policy prints as null instead of calling getId on it; otherwise only the value from
    // getId is shown, not the whole CertPolicyId.
    sb.append("IssuerDomainPolicy = ").append(issuerDomainPolicy != null ? issuerDomainPolicy.getId() : null);
    sb.append(" , SubjectDomainPolicy = ").append(subjectDomainPolicy != null ? subjectDomainPolicy.getId() : null);
    sb.append(" ]");
    return sb.toString();
  }
}
