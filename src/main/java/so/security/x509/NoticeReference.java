/*
 * Models a NoticeReference from X.509 certificate policies: an organization DisplayText plus a
 * list of notice numbers, mapped to an ASN.1 SEQUENCE. The numbers are held as java.lang.Number so
 * callers can pass any numeric type. getValues converts each one to BigInteger and hands them to
 * the SEQUENCE OF INTEGER codec, and decodeValue turns the decoded values back into a Number array
 * made of BigIntegers. setNoticeNumbers and copy clone the array, and getNoticeNumbers returns a
 * read-only view.
 */
package so.security.x509;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;

/**
 * NoticeReference ::= SEQUENCE {
 * organization DisplayText,
 * noticeNumbers SEQUENCE OF INTEGER
 * }
 */
public class NoticeReference
        extends AbstractSeqObject<NoticeReference> {

    private static final String T_NAME = "NoticeReference";

    public static final ASN1Type<NoticeReference> NOTICE_REFERENCE_TYPE = new MyType();

    private static class MyType
            extends AbstractSeqObject.AbstractMyType<NoticeReference> {

        /**
         * Looks up component 1, the SEQUENCE OF INTEGER, from the declared components. Java runs
         * this initializer after the super constructor, so the components already exist when it
         * runs.
         */
        private SequenceOfType<BigInteger> seqOfType = get(SequenceOfType.class, 1);

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Component 0 is the DisplayText and component 1 a SEQUENCE OF INTEGER over BigInteger
            // values; getValues and decodeValue rely on this order.
            super(
                    NoticeReference.class, name,
                    AbstractComponentsASN1Type.comp("noticeNumbers", DisplayText.DISPLAY_TEXT_TYPE),
                    AbstractComponentsASN1Type.opt("noticeNumbers", new SequenceOfType<>(IntegerType.BIG_INT_TYPE))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<NoticeReference>
                , NoticeReference>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<NoticeReference>, NoticeReference>
        getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue
            extends AbstractSeqObject.AbstractMyValue<MyType, NoticeReference> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, NoticeReference value)
                throws IOException {
            // Each Number becomes a BigInteger. A BigInteger is used as it is, a BigDecimal is
            // truncated toward zero (2.9 becomes 2, -2.9 becomes -2), and any other type goes
            // through longValue (a Double of 3.7 becomes 3). A null element reaches
            // number.longValue() and throws NullPointerException.
            Number[] v = value.noticeNumbers;
            ASN1Value<BigInteger>[] noticeNumbers;
            BigInteger[] n;
            if (v != null) {
                n = new BigInteger[v.length];
                for (int i = 0; i < v.length; i++) {
                    Number number = v[i];
                    if (number instanceof BigInteger) {
                        n[i] = (BigInteger) number;
                    }
                    else if (number instanceof BigDecimal) {
                        n[i] = ((BigDecimal) number).toBigInteger();
                    }
                    else {
                        n[i] = BigInteger.valueOf(number.longValue());
                    }
                }
            }
            else {
                // A null array encodes as an empty SEQUENCE OF.
                n = new BigInteger[0];
            }
            // seqOfType.set turns the BigIntegers into the ASN1Value array passed as component 1,
            // after organization.
            noticeNumbers = ((MyType) type).seqOfType.set(n);
            return new Object[]{value.organization, noticeNumbers};
        }

        @Override
        protected NoticeReference decodeValue(ASN1EncodingRule encodingRule
                , NoticeReference value
                , SequenceType seqType
                , ListIterator<ASN1Value> it)
                throws IOException {
            // Components are read from the shared iterator in declaration order, organization
            // first.
            DisplayText organization = seqType.get(DisplayText.class, 0
                    , false, it);
            ASN1Value<BigInteger>[] asn1NoticeNumbers = seqType
                    .get(ASN1Value[].class, 1, false, it);

            // Each decoded element's value is a BigInteger, so after decoding every entry of the
            // Number array is a BigInteger.
            Number[] noticeNumbers = new Number[asn1NoticeNumbers.length];
            for (int i = 0; i < asn1NoticeNumbers.length; i++) {
                ASN1Value<BigInteger> asnv = asn1NoticeNumbers[i];
                noticeNumbers[i] = asnv.getValue();
            }
            if (value != null) {
                value.setOrganization(organization);
                // setNoticeNumbers stores a clone of this freshly built array.
                value.setNoticeNumbers(noticeNumbers);
            }
            else {
                value = new NoticeReference(organization, noticeNumbers);
            }
            return value;
        }
    }


    private DisplayText organization;

    private Number[] noticeNumbers;

    public NoticeReference() {
        super(NOTICE_REFERENCE_TYPE);
    }

    /**
     * Stores the caller's array as it is, while setNoticeNumbers stores a clone.
     */
    public NoticeReference(DisplayText organization, Number[] noticeNumbers) {
        super(NOTICE_REFERENCE_TYPE);
        this.organization = organization;
        this.noticeNumbers = noticeNumbers;
    }

    public NoticeReference(Input in)
            throws IOException {
        super(NOTICE_REFERENCE_TYPE, in);
    }

    public NoticeReference(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(NOTICE_REFERENCE_TYPE, encodingRule, in);
    }

    @Override
    public NoticeReference copy()
            throws IOException {
        // Only the array is cloned; the Number objects in it are shared with the original.
        Number[] noticeNumbers = this.noticeNumbers;
        if (noticeNumbers != null) {
            noticeNumbers = noticeNumbers.clone();
        }
        return new NoticeReference(copy(organization), noticeNumbers);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("organization", organization);
        visiting(visitor, false, noticeNumbers);
    }

    public DisplayText getOrganization() {
        return organization;
    }

    public void setOrganization(DisplayText organization) {
        canModify();
        this.organization = organization;
    }

    /**
     * Returns a read-only list backed by the current array, or null when no numbers are set. A
     * later setNoticeNumbers installs a new array, so a list obtained earlier keeps showing the
     * old numbers.
     */
    public List<Number> getNoticeNumbers() {
        return noticeNumbers != null ? Collections
                .unmodifiableList(Arrays.asList(noticeNumbers)) : null;
    }

    public void setNoticeNumbers(Number[] noticeNumbers) {
        canModify();
        this.noticeNumbers = noticeNumbers != null ? noticeNumbers.clone() : null;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    public String toString() {
        // Missing parts print as "null"; the numbers print through Arrays.toString, for example
        // "[1, 2]".
        return T_NAME + ": \n\t" + (organization != null ? organization : "null") +
                "\n\t" + (noticeNumbers != null ? Arrays.toString(noticeNumbers)
                : "null");
    }

}
