/*
 * Holds the PolicyConstraints extension value as two optional SkipCerts fields and maps it to and
 * from its ASN.1 sequence. The nested MyType declares the two IMPLICIT-tagged optional components,
 * and MyValue turns an instance into the component array on encode and rebuilds or refills one
 * from the decoded components. Both directions apply the same at-least-one-present check, so an
 * instance with both fields null can be built and copied but not encoded.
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
 * RFC 5280 4.2.1.11
 * <pre>
 *    PolicyConstraints ::= SEQUENCE {
 *         requireExplicitPolicy           [0] SkipCerts OPTIONAL,
 *         inhibitPolicyMapping            [1] SkipCerts OPTIONAL }
 * </pre>
 * The module uses IMPLICIT tags. At least one component must be present: an empty sequence is
 * refused on encode and on decode.
 */
public class PolicyConstraints extends AbstractSeqObject<PolicyConstraints> {

    private static final String T_NAME = "PolicyConstraints";

    /**
     * Built once when the class loads; the constructor always passes this same object to the
     * superclass, so all instances share one type.
     */
    public static final ASN1Type<PolicyConstraints> POLICY_CONSTRAINTS_TYPE =
            new MyType();

    /**
     * Null means the component is absent; a null field becomes an omitted OPTIONAL, not an encoded
     * value.
     */
    private SkipCerts requireExplicitPolicy;
    private SkipCerts inhibitPolicyMapping;

    /**
     * Fields are stored as given with no check, so a both-null instance is accepted here and
     * refused only when getValues runs.
     */
    public PolicyConstraints(SkipCerts requireExplicitPolicy, SkipCerts inhibitPolicyMapping) {
        super(POLICY_CONSTRAINTS_TYPE);
        this.requireExplicitPolicy = requireExplicitPolicy;
        this.inhibitPolicyMapping = inhibitPolicyMapping;
    }

    @Override
    public PolicyConstraints copy() throws IOException {
        return new PolicyConstraints(copy(requireExplicitPolicy), copy(inhibitPolicyMapping));
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("requireExplicitPolicy", requireExplicitPolicy);
        visitor.element("inhibitPolicyMapping", inhibitPolicyMapping);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // StringBuilder prints an absent component as the text null rather than leaving the line
        // out.
        sb.append(T_NAME).append(" [\n\t");
        sb.append("RequireExplicitPolicy: ").append(requireExplicitPolicy).append("\n\t");
        sb.append("InhibitPolicyMapping: ").append(inhibitPolicyMapping).append("\n]\n");
        return sb.toString();
    }

    private static class MyType
            extends AbstractMyType<PolicyConstraints> {

        MyType() {
            this(T_NAME);
        }

        /**
         * The component order must match the indices 0, 1 read in decodeValue and the order
         * returned by getValues.
         */
        MyType(String name) {
            // tagImplicit puts the context tags [0] and [1] in place of the SkipCerts tag; the two
            // distinct tags are what let the decoder tell which optional component is present when
            // only one is encoded.
            super(PolicyConstraints.class, name,
                    AbstractComponentsASN1Type.opt("requireExplicitPolicy",
                            AbstractComponentsASN1Type.tagImplicit(SkipCerts.SKIP_CERTS_TYPE, 0)),
                    AbstractComponentsASN1Type.opt("inhibitPolicyMapping",
                            AbstractComponentsASN1Type.tagImplicit(SkipCerts.SKIP_CERTS_TYPE, 1)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PolicyConstraints>,
                    PolicyConstraints>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PolicyConstraints>,
                    PolicyConstraints> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue
            extends AbstractMyValue<MyType, PolicyConstraints> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, PolicyConstraints value) throws IOException {
            // RFC 5280 4.2.1.11: the sequence must not be empty.
            if (value.requireExplicitPolicy == null && value.inhibitPolicyMapping == null) {
                throw new IOException("At least one component shall be present");
            }
            return new Object[]{ value.requireExplicitPolicy, value.inhibitPolicyMapping };
        }

        @Override
        protected PolicyConstraints decodeValue(ASN1EncodingRule encodingRule, PolicyConstraints value, SequenceType seqType,
                ListIterator<ASN1Value> it) throws IOException {
            // Both reads pass optional true, so an absent component comes back null; input holding
            // only [1] gives requireExplicitPolicy null and inhibitPolicyMapping the decoded
            // SkipCerts.
            SkipCerts requireExplicitPolicy = seqType.get(SkipCerts.class, 0, true, it);
            SkipCerts inhibitPolicyMapping = seqType.get(SkipCerts.class, 1, true, it);
            // Same rule as getValues, so an empty sequence is refused on input too.
            if (requireExplicitPolicy == null && inhibitPolicyMapping == null) {
                throw new IOException("At least one component shall be present");
            }
            // Decoding into an existing instance fills that same instance.
            if (value != null) {
                value.canModify();
                // Both fields are replaced together, including with null, so a component missing
                // from the input clears any earlier value held by the instance.
                value.requireExplicitPolicy = requireExplicitPolicy;
                value.inhibitPolicyMapping = inhibitPolicyMapping;
            } else {
                value = new PolicyConstraints(requireExplicitPolicy, inhibitPolicyMapping);
            }
            return value;
        }
    }
}
