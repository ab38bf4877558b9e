/*
 * Represents an extended key usage list as a SEQUENCE OF KeyPurposeId on top of
 * AbstractSeqOfObject, which does the element encoding and decoding. The nested type names
 * KeyPurposeId as the element type. The nested value supplies the size rule and builds instances
 * through the public constructor, as copyImpl also does. The type constant is created once during
 * class initialization, and each instance is bound to it.
 */
package so.security.x509;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * RFC 5280 4.2.1.12
 * <pre>
 *    ExtKeyUsageSyntax ::= SEQUENCE SIZE (1..MAX) OF KeyPurposeId
 * </pre>
 * An empty list is refused when encoded or decoded.
 */
public class ExtKeyUsageSyntax extends AbstractSeqOfObject<ExtKeyUsageSyntax, KeyPurposeId> {
    private static final String T_NAME = "ExtKeyUsageSyntax";

    public ExtKeyUsageSyntax(KeyPurposeId[] keyPurposeIds) {
        super(EXT_KEY_USAGE_SYNTAX_TYPE, keyPurposeIds);
    }

    @Override
    protected ExtKeyUsageSyntax copyImpl(KeyPurposeId[] elements) {
        return new ExtKeyUsageSyntax(elements);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<ExtKeyUsageSyntax, KeyPurposeId> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            super(ExtKeyUsageSyntax.class, name, KeyPurposeId.KEY_PURPOSE_ID_TYPE);
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtKeyUsageSyntax, KeyPurposeId>, ExtKeyUsageSyntax, KeyPurposeId>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<ExtKeyUsageSyntax, KeyPurposeId>, ExtKeyUsageSyntax, KeyPurposeId> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, ExtKeyUsageSyntax, KeyPurposeId> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * A zero count returns false, which makes the base refuse an empty list.
         */
        @Override
        protected boolean checkRange(int size) {
            // SIZE (1..MAX)
            return size >= 1;
        }

        /**
         * Decoded elements arrive as an array and are wrapped directly.
         */
        @Override
        protected ExtKeyUsageSyntax build(KeyPurposeId[] v) {
            return new ExtKeyUsageSyntax(v);
        }
    }

    public static final ASN1Type<ExtKeyUsageSyntax> EXT_KEY_USAGE_SYNTAX_TYPE = new MyType();
}
