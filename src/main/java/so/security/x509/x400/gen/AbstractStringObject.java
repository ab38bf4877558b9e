package so.security.x509.x400.gen;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.impl.AbstractObject;

/**
 * The class is abstract object for simple ASN1 object.
 *
 */
public abstract class AbstractStringObject<V extends AbstractStringObject<V>> extends AbstractObject<V> {

    /**
     * This may be null for an object made with the type-only constructor. Encode passes it to the
     * string type as it is.
     */
    protected String value;

    /**
     * Create the empty object.
     *
     * @param type The type.
     */
    protected AbstractStringObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Create the object with value.
     *
     * @param type The type.
     *
     * @param value The value.
     *
     */
    protected AbstractStringObject(ASN1Type<V> type, String value) {
        super(type);
        this.value = value;
    }

    /**
     * Create object from {@link Input}.
     *
     * @param type The relevant type with the object.
     * @param in The input.
     *
     * @throws IOException If an error is occured.
     */
    protected AbstractStringObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Create object from {@link Input} by using the
     * {@link ASN1EncodingRule}.
     *
     * @param encodingRule the rule.
     * @param type The relevant type with the object.
     * @param in The input.
     *
     * @throws IOException If an error is occured.
     */
    protected AbstractStringObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    protected abstract V copyImpl(String value);

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("value", value);
    }

    @Override
    public V copy() throws IOException {
        return copyImpl(value);
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        // The canModify check runs before the field changes.
        canModify();
        this.value = value;
    }

    @Override
    public String toString() {
        return getTName() + ": " + this.value;
    }

    protected static abstract class AbstractMyType<V extends AbstractStringObject<V>> extends AbstractObject.AbstractType<V> {

        private final ASN1Type<String> stringType;

        protected AbstractMyType(Class<V> clazz, String name, ASN1Type<String> stringType) {
            // The class and tag are taken from the wrapped string type, so this type is tagged the
            // same as the plain string it wraps.
            super(clazz, name, stringType.getAsn1Class(), false, stringType.getType().getTag().getTag());
            this.stringType = stringType;
        }
    }

    protected static abstract class AbstractMyValue<V extends AbstractStringObject<V>> extends AbstractObject.AbstractValue<AbstractMyType<V>, V> {

        protected AbstractMyValue(AbstractMyType<V> type) {
            super(type);
        }

        protected abstract V build(String value);

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            V value = getValue();
            this.type.stringType.encode(encodingRule, out, value.value);
        }

        @Override
        public final V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            ASN1Value<String> asnv = this.type.stringType.getValue(encodingRule, in);

            String strValue = asnv.getValue();

            V value = getValue();

            // An existing value is overwritten in place and then frozen. Otherwise a new one is
            // built and frozen before it is stored.
            if (value != null) {
                this.setValue(value);
                value.value = strValue;
                value.freeze();
            } else {
                value = build(strValue);
                value.freeze();
                this.setValue(value);
            }
            return value;
        }
    }
}
