/*
 * Holds the two optional GeneralSubtrees of an X.509 NameConstraints value and maps them to an
 * ASN.1 SEQUENCE whose components carry the implicit context tags [0] and [1]. MyType declares
 * that component layout. MyValue.getValues hands the two fields to the sequence encoder in
 * declaration order, and decodeValue reads them back in the same order from the component
 * iterator. Decoding either refills an existing object through its setters or builds a new one
 * from the two decoded parts. Either field may be null.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

/**
 * NameConstraints ::= SEQUENCE {
 * permittedSubtrees [0] GeneralSubtrees OPTIONAL,
 * excludedSubtrees [1] GeneralSubtrees OPTIONAL }
 *
 */
public class NameConstraints
        extends AbstractSeqObject<NameConstraints> {

    private static final String T_NAME = "NameConstraints";

    public static final ASN1Type<NameConstraints> NAME_CONSTRAINTS_TYPE = new MyType();

    private static class MyType
            extends AbstractSeqObject.AbstractMyType<NameConstraints> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Component order fixes the positions used by getValues and decodeValue: index 0 is
            // permittedSubtrees and index 1 is excludedSubtrees. Implicit tagging replaces the
            // GeneralSubtrees SEQUENCE tag with [0] or [1].
            super(NameConstraints.class, name,
                    AbstractComponentsASN1Type.opt("permittedSubtrees",
                            AbstractComponentsASN1Type.tagImplicit(GeneralSubtrees.GENERAL_SUBTREES_TYPE, 0)
                    ),
                    AbstractComponentsASN1Type.opt("excludedSubtrees",
                            AbstractComponentsASN1Type.tagImplicit(GeneralSubtrees.GENERAL_SUBTREES_TYPE, 1)
                    )
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<NameConstraints>, NameConstraints>>
        getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<NameConstraints>, NameConstraints>
        getASN1ValueImpl() {
            return new MyValue(this);
        }

    }

    private static class MyValue
            extends AbstractSeqObject.AbstractMyValue<MyType, NameConstraints> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, NameConstraints value)
                throws IOException {
            // Array order must match the components declared in MyType.
            return new Object[]{
                    value.permittedSubtrees,
                    value.excludedSubtrees
            };
        }

        @Override
        protected NameConstraints decodeValue(ASN1EncodingRule encodingRule
                , NameConstraints value
                , SequenceType seqType, ListIterator<ASN1Value> it)
                throws IOException {
            // Both components are taken from the shared iterator in declaration order, so
            // permittedSubtrees has to be read before excludedSubtrees.
            GeneralSubtrees permittedSubtrees = seqType.get(GeneralSubtrees.class, 0
                    , true, it);
            GeneralSubtrees excludedSubtrees = seqType.get(GeneralSubtrees.class, 1
                    , true, it);
            // An existing object is refilled through the setters, each of which calls canModify
            // before assigning.
            if (value != null) {
                value.setPermittedSubtrees(permittedSubtrees);
                value.setExcludedSubtrees(excludedSubtrees);
            }
            else {
                value = new NameConstraints(
                        permittedSubtrees, excludedSubtrees
                );
            }
            return value;
        }

    }

    private GeneralSubtrees permittedSubtrees;

    private GeneralSubtrees excludedSubtrees;

    public NameConstraints() {
        super(NAME_CONSTRAINTS_TYPE);
    }

    public NameConstraints(GeneralSubtrees permittedSubtrees, GeneralSubtrees excludedSubtrees) {
        super(NAME_CONSTRAINTS_TYPE);
        this.permittedSubtrees = permittedSubtrees;
        this.excludedSubtrees = excludedSubtrees;
    }

    public NameConstraints(Input in)
            throws IOException {
        super(NAME_CONSTRAINTS_TYPE, in);
    }

    public NameConstraints(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(NAME_CONSTRAINTS_TYPE, encodingRule, in);
    }

    @Override
    public NameConstraints copy()
            throws IOException {
        // Each part is copied through the inherited copy helper instead of being shared with the
        // original.
        return new NameConstraints(copy(permittedSubtrees), copy(excludedSubtrees));
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // Visits the two fields under their ASN.1 component names, in declaration order.
        visitor.element("permittedSubtrees", permittedSubtrees);
        visitor.element("excludedSubtrees", excludedSubtrees);
    }

    public GeneralSubtrees getPermittedSubtrees() {
        return permittedSubtrees;
    }

    /**
     * Callers must check canModify's outcome on decoded objects, because this setter calls it
     * before changing the field.
     */
    public void setPermittedSubtrees(GeneralSubtrees permittedSubtrees) {
        canModify();
        this.permittedSubtrees = permittedSubtrees;
    }

    public GeneralSubtrees getExcludedSubtrees() {
        return excludedSubtrees;
    }

    public void setExcludedSubtrees(GeneralSubtrees excludedSubtrees) {
        canModify();
        this.excludedSubtrees = excludedSubtrees;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        // StringBuilder.append prints an absent subtree list as "null", so both lines always
        // appear.
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [ \n\t")
                .append(permittedSubtrees);
        sb.append("\n\t").append(excludedSubtrees).append("\n");
        sb.append("]\n");
        return sb.toString();
    }

}
