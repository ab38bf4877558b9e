/*
 * Describes a PolicyMappings sequence of PolicyMapping elements together with its ASN.1 type,
 * which carries the element type. MyType hands out MyValue objects. MyValue checks the element
 * count and builds PolicyMappings instances from element arrays. Both constructors bind each
 * instance to POLICY_MAPPINGS_TYPE.
 */
package so.security.x509;

import java.util.List;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * RFC 5280 4.2.1.5
 * <pre>
 *    PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF PolicyMapping
 * </pre>
 * An empty list is refused when encoded or decoded.
 */
public class PolicyMappings extends AbstractSeqOfObject<PolicyMappings, PolicyMapping> {
    private static final String T_NAME = "PolicyMappings";

    public PolicyMappings(List<PolicyMapping> policyMappings) {
        super(POLICY_MAPPINGS_TYPE, policyMappings);
    }

    /**
     * Takes the element array directly; copyImpl and MyValue.build both create instances through
     * it.
     */
    private PolicyMappings(PolicyMapping[] policyMappings) {
        super(POLICY_MAPPINGS_TYPE, policyMappings);
    }

    @Override
    protected PolicyMappings copyImpl(PolicyMapping[] elements) {
        return new PolicyMappings(elements);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<PolicyMappings, PolicyMapping> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(PolicyMappings.class, name, PolicyMapping.POLICY_MAPPING_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PolicyMappings, PolicyMapping>, PolicyMappings, PolicyMapping>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PolicyMappings, PolicyMapping>, PolicyMappings, PolicyMapping> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, PolicyMappings, PolicyMapping> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Gets the element count; zero returns false so an empty sequence is refused, while one
         * mapping or more passes.
         */
        @Override
        protected boolean checkRange(int size) {
            // SIZE (1..MAX)
            return size >= 1;
        }

        @Override
        protected PolicyMappings build(PolicyMapping[] v) {
            return new PolicyMappings(v);
        }
    }

    /**
     * Declared after MyType but still valid, because T_NAME is a compile-time constant and is
     * available when MyType's constructor runs.
     */
    public static final ASN1Type<PolicyMappings> POLICY_MAPPINGS_TYPE = new MyType();
}
