package so.security.x509.x400.gen;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.NumericStringType;
import so.security.asn1.type.PrintableStringType;

/**
 * Base class for objects holding a choice of a numeric or a printable string.
 *
 */
public abstract class AbstractChoice2StringObject<V extends AbstractChoice2StringObject<V>> extends AbstractObject<V> {

    /**
     * Exactly one of numeric and printable is non-null once built by the two-string constructor or
     * by decode. The one that is set picks the CHOICE alternative that encode writes.
     */
    protected String numeric;
    protected String printable;

    /**
     * Create an empty object.
     *
     * @param type The type.
     */
    protected AbstractChoice2StringObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Create an object with the two values as string. But the same time must
     * set only one the value.
     *
     * @param type The type.
     * @param numeric The numeric value.
     * @param printable The printable value.
     *
     */
    protected AbstractChoice2StringObject(ASN1Type<V> type, String numeric, String printable) {
        super(type);
        this.numeric = numeric;
        this.printable = printable;


        // Rejects both set and both null, so every object built here carries exactly one
        // alternative.
        if (numeric != null && printable != null || numeric == null && printable == null) {
            throw new IllegalArgumentException("Only one of two string can be set");
        }
    }

    /**
     * Create an object from {@link Input}.
     *
     * @param type The relevant type with the object.
     * @param in The input.
     *
     * @throws IOException If an error is occured.
     */
    public AbstractChoice2StringObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Create an object from {@link Input} by using the
     * {@link ASN1EncodingRule}.
     *
     * @param encodingRule the rule.
     * @param type The relevant type with the object.
     * @param in The input.
     *
     * @throws IOException If an error is occured.
     */
    public AbstractChoice2StringObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    protected abstract V copyImpl(String numeric, String printable);

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("numeric", numeric);
        visitor.element("printable", printable);
    }

    @Override
    public V copy() throws IOException {
        return copyImpl(numeric, printable);
    }

    public String getValue() {
        // Numeric is checked first, the same order encode uses, so both always report the same
        // alternative.
        return numeric != null ? numeric : printable;
    }

    @Override
    public String toString() {
        return getTName() + ": " + (numeric != null ? numeric : printable);
    }

    protected static abstract class AbstractMyType<V extends AbstractChoice2StringObject<V>> extends AbstractObject.AbstractType<V> {

        private final ChoiceType choiceType;

        /** The choice as written: under its tag when the type is constructed, a tag on a CHOICE being explicit. */
        private final ASN1Type<ASN1Value> wireType;

        protected AbstractMyType(Class<V> clazz, String name) {
            this(clazz, name, ASN1Type.CLASS.UNIVERSAL, false, ASN1Type.Universal.NUMERIC_STRING.getTag());
        }

        protected AbstractMyType(Class<V> clazz, String name, ASN1Type.CLASS asn1Clazz, boolean constructed, int tag) {
            super(clazz, name, asn1Clazz, constructed, tag);
            // This runs inside the superclass constructor chain, before any subclass fields are
            // set, so the abstract name and size getters must return values that do not depend on
            // subclass instance state.
            this.choiceType = new ChoiceType(name, true,
                    new NamedType[]{
                        new NamedType(getNameNumeric(), new NumericStringType(getMinNumeric(), getMaxNumeric())),
                        new NamedType(getNamePrintable(), new PrintableStringType(getMinPrintable(), getMaxPrintable()))
                    });
            this.wireType = constructed ? AbstractComponentsASN1Type.tag(choiceType, asn1Clazz, tag) : choiceType;
        }

        /**
         * Return the name for numeric name.
         */
        protected abstract String getNameNumeric();

        /**
         * Return the min size for the numeric type.
         */
        protected abstract int getMinNumeric();

        /**
         * Return the max size for the numeric type.
         */
        protected abstract int getMaxNumeric();

        /**
         * Return the name for printable name.
         */
        protected abstract String getNamePrintable();

        /**
         * Return the min size for the printable type.
         */
        protected abstract int getMinPrintable();

        /**
         * Return the max size for the printable type.
         */
        protected abstract int getMaxPrintable();
    }

    protected static abstract class AbstractMyValue<V extends AbstractChoice2StringObject<V>> extends AbstractObject.AbstractValue<AbstractMyType<V>, V> {

        protected AbstractMyValue(AbstractMyType<V> type) {
            super(type);
        }

        protected abstract V build(String numeric, String printable);

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            V value = getValue();

            ChoiceType choiceType = this.type.choiceType;

            NamedType<String> namedType;

            String content;

            // Numeric is tested first, so if both fields were ever set, only the numeric
            // alternative is written.
            if (value.numeric != null) {
                namedType = choiceType.get(this.type.getNameNumeric());
                content = value.numeric;
            } else if (value.printable != null) {
                namedType = choiceType.get(this.type.getNamePrintable());
                content = value.printable;
            } else {
                // An object made with the type-only constructor has neither field set and cannot
                // be encoded.
                throw new IOException("Missing value");
            }

            this.type.wireType.getValue(namedType.getValue(content)).encode(encodingRule, out);
        }

        @Override
        public final V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {

            ChoiceType choiceType = this.type.choiceType;

            ASN1Value<ASN1Value> choiceValue = this.type.wireType.getValue(encodingRule, in);

            ASN1Value<String> asnValue = choiceValue.getValue();

            String numeric = null;
            String printable = null;

            ASN1Type<String> valueType = asnValue.getType();

            // The decoded alternative is matched by its type name, so getNameNumeric and
            // getNamePrintable must differ.
            if (this.type.getNameNumeric().equals(valueType.getName())) {
                numeric = asnValue.getValue();
            } else if (this.type.getNamePrintable().equals(valueType.getName())) {
                printable = asnValue.getValue();
            } else {
                throw new IOException("Unsupport type " + valueType.getName());
            }

            // An existing value is filled in place. Both fields are assigned, so any previously
            // set alternative is cleared before the freeze.
            V value = (V) getValue();

            if (value != null) {
                this.setValue(value);
                value.numeric = numeric;
                value.printable = printable;
                value.freeze();
            } else {
                // A new value is frozen before it is stored, so the stored value is never seen
                // unfrozen.
                value = build(numeric, printable);
                value.freeze();
                this.setValue(value);
            }
            return value;
        }
    }
}
