/*
 * Models GeneralSubtree, a SEQUENCE of a base GeneralName, a minimum BaseDistance that defaults to
 * zero and an optional maximum BaseDistance. The three fields are set by the constructor, by
 * setters or by MyValue.decodeValue. They are read back in component order by getValues for
 * encoding and by visitInner for traversal. MyType fixes that order: base untagged, minimum with
 * implicit tag 0, and maximum with implicit tag 1.
 */
package so.security.x509;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

public class GeneralSubtree extends AbstractSeqObject<GeneralSubtree> {

    private static final String T_NAME = "GeneralSubtree";

    public static final ASN1Type<GeneralSubtree> GENERAL_SUBTREE_TYPE =
            new MyType();

    public static ASN1Type<GeneralSubtree> createType(String name) {
        return new MyType(name);
    }

    /**
     * The name that anchors the subtree, component 0.
     */
    private GeneralName base;
    /**
     * Component 1, with the DEFAULT BaseDistance.ZERO. Null here is treated as zero when encoding.
     */
    private BaseDistance minimum;
    /**
     * Component 2, which is OPTIONAL. Null means it is absent.
     */
    private BaseDistance maximum;

    public GeneralSubtree() {
        super(GENERAL_SUBTREE_TYPE);
    }

    public GeneralSubtree(GeneralName base, BaseDistance minimum,
            BaseDistance maximum) {
        super(GENERAL_SUBTREE_TYPE);
        this.base = base;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public GeneralSubtree(Input in) throws IOException {
        super(GENERAL_SUBTREE_TYPE, in);
    }

    public GeneralSubtree(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(GENERAL_SUBTREE_TYPE, encodingRule, in);
    }

    @Override
    public GeneralSubtree copy() throws IOException {
        return new GeneralSubtree(base, minimum, maximum);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("base", base);
        visitor.element("minimum", minimum);
        visitor.element("maximum", maximum);
    }

    public GeneralName getBase() {
        return base;
    }

    public void setBase(GeneralName base) {
        canModify();
        this.base = base;
    }

    public BaseDistance getMinimum() {
        return minimum;
    }

    public void setMinimum(BaseDistance minimum) {
        canModify();
        this.minimum = minimum;
    }

    public void setMaximum(BaseDistance maximum) {
        canModify();
        this.maximum = maximum;
    }

    public BaseDistance getMaximum() {
        return maximum;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME).append(" [\n\t");
        sb.append(base).append("\n\t");
        sb.append(minimum).append("\n\t");
        sb.append(maximum).append("\n]\n");
        return sb.toString();
    }

    private static class MyType
            extends AbstractMyType<GeneralSubtree> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The minimum component carries BaseDistance.ZERO as its default, and getValues
            // depends on that same instance being used there.
            super(GeneralSubtree.class, name,
                    AbstractComponentsASN1Type.comp("base", GeneralName.GENERAL_NAME_TYPE),
                    AbstractComponentsASN1Type.def("minimum",
                            AbstractComponentsASN1Type.tagImplicit(BaseDistance.BASE_DISTANCE_TYPE, 0),
                            BaseDistance.ZERO),
                    AbstractComponentsASN1Type.opt("maximum",
                            AbstractComponentsASN1Type.tagImplicit(BaseDistance.BASE_DISTANCE_TYPE, 1)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<GeneralSubtree>,
                    GeneralSubtree>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<GeneralSubtree>,
                    GeneralSubtree> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue
            extends AbstractMyValue<MyType, GeneralSubtree> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, GeneralSubtree value) throws IOException {
            // DER leaves out a minimum of zero, which is recognised only as the same instance as
            // the DEFAULT; an unset minimum is that default.
            BaseDistance minimum = value.minimum == null || BigInteger.ZERO.equals(value.minimum.getDistance())
                    ? BaseDistance.ZERO : value.minimum;
            // Returns the components in declaration order. The maximum is passed through
            // unchanged, null included.
            return new Object[]{ value.base, minimum, value.maximum };
        }

        @Override
        protected GeneralSubtree decodeValue(ASN1EncodingRule encodingRule, GeneralSubtree value, SequenceType seqType,  
                ListIterator<ASN1Value> it) throws IOException {
            GeneralName base = seqType.get(GeneralName.class, 0, false, it);
            BaseDistance minimum = seqType.get(BaseDistance.class, 1, false, it);
            BaseDistance maximum = seqType.get(BaseDistance.class, 2, true, it);
            if (value != null) {
                value.setBase(base);
                value.setMinimum(minimum);
                value.setMaximum(maximum);
            } else {
                value = new GeneralSubtree(base, minimum, maximum);
            }
            return value;
        }
    }
}
