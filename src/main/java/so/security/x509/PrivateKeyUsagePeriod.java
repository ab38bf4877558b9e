package so.security.x509;

import java.io.IOException;
import java.util.Date;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.SequenceType;

/**
 * RFC 3280 4.2.1.4
 * <pre>
 *    PrivateKeyUsagePeriod ::= SEQUENCE {
 *         notBefore       [0]     GeneralizedTime OPTIONAL,
 *         notAfter        [1]     GeneralizedTime OPTIONAL }
 * </pre>
 * The module uses IMPLICIT tags. At least one of the two times must be present: an empty sequence
 * is refused on encode and on decode.
 */
public class PrivateKeyUsagePeriod extends AbstractSeqObject<PrivateKeyUsagePeriod> {

    private static final String T_NAME = "PrivateKeyUsagePeriod";

    /**
     * Built when the class loads and passed to the superclass by the constructor, so it must exist
     * before any instance is made.
     */
    public static final ASN1Type<PrivateKeyUsagePeriod> PRIVATE_KEY_USAGE_PERIOD_TYPE =
            new MyType();

    /**
     * Either time may be null, meaning that component is absent. Both null is refused by
     * getValues.
     */
    private Date notBefore;
    private Date notAfter;

    /**
     * The dates are cloned, so later changes to the caller's Date objects do not reach this object.
     */
    public PrivateKeyUsagePeriod(Date notBefore, Date notAfter) {
        super(PRIVATE_KEY_USAGE_PERIOD_TYPE);
        this.notBefore = notBefore != null ? (Date) notBefore.clone() : null;
        this.notAfter = notAfter != null ? (Date) notAfter.clone() : null;
    }

    @Override
    public PrivateKeyUsagePeriod copy() throws IOException {
        // The constructor clones the dates, so the copy shares no mutable state.
        return new PrivateKeyUsagePeriod(notBefore, notAfter);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        // The names match the component names given in MyType.
        visitor.element("notBefore", notBefore);
        visitor.element("notAfter", notAfter);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        // An absent time prints as "null".
        return T_NAME + ": NotBefore " + notBefore + ", NotAfter " + notAfter;
    }

    private static class MyType extends AbstractMyType<PrivateKeyUsagePeriod> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The implicit tags [0] and [1] replace the GeneralizedTime tag. They are what tells
            // the two optional times apart when only one is present.
            super(PrivateKeyUsagePeriod.class, name,
                    AbstractComponentsASN1Type.opt("notBefore",
                            AbstractComponentsASN1Type.tagImplicit(GeneralizedTimeType.GENERALIZE_TIME_TYPE, 0)),
                    AbstractComponentsASN1Type.opt("notAfter",
                            AbstractComponentsASN1Type.tagImplicit(GeneralizedTimeType.GENERALIZE_TIME_TYPE, 1)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PrivateKeyUsagePeriod>,
            PrivateKeyUsagePeriod>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PrivateKeyUsagePeriod>,
            PrivateKeyUsagePeriod> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, PrivateKeyUsagePeriod> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, PrivateKeyUsagePeriod value) throws IOException {
            if (value.notBefore == null && value.notAfter == null) {
                throw new IOException("At least one of notBefore and notAfter shall be present");
            }
            // Order must match the component list: notBefore at index 0, notAfter at index 1.
            return new Object[] {value.notBefore, value.notAfter};
        }

        @Override
        protected PrivateKeyUsagePeriod decodeValue(ASN1EncodingRule encodingRule, PrivateKeyUsagePeriod value,
                SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
            // Indices 0 and 1 follow the component order in MyType. true marks each as optional,
            // so an absent time comes back null.
            Date notBefore = seqType.get(Date.class, 0, true, it);
            Date notAfter = seqType.get(Date.class, 1, true, it);
            // Same rule as getValues, so an empty sequence is refused on input too.
            if (notBefore == null && notAfter == null) {
                throw new IOException("At least one of notBefore and notAfter shall be present");
            }
            // Decoding into an existing instance fills that same instance.
            if (value != null) {
                // Checked before any field is overwritten.
                value.canModify();
                // Unlike the constructor, these assignments do not clone the dates.
                value.notBefore = notBefore;
                value.notAfter = notAfter;
            } else {
                value = new PrivateKeyUsagePeriod(notBefore, notAfter);
            }
            return value;
        }
    }
}
