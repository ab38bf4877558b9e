/*
 * Models a user identifier as an ASN.1 object holding one String encoded as a NumericString,
 * created with 1 and UB_NUMERIC_USER_ID_LENGTH (32) as its size arguments. The static type joins
 * that string type with the nested value class. Decoding hands each string to build and copying
 * hands it to copyImpl, and both wrap it in a new NumericUserIdentifier, so an existing instance
 * is never changed.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.NumericStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class NumericUserIdentifier extends AbstractStringObject<NumericUserIdentifier> {

    private static final String T_NAME = "NumericUserIdentifier";

    /**
     * Upper size argument passed to NumericStringType; the lower argument is 1.
     */
    private static final int UB_NUMERIC_USER_ID_LENGTH = 32;

    public static final ASN1Type<NumericUserIdentifier> NUMERIC_USER_IDENTIFIER_TYPE = new MyType();

    public NumericUserIdentifier() {
        super(NUMERIC_USER_IDENTIFIER_TYPE);
    }

    /**
     * Passes the string straight to the base class; this constructor does no digit or length check
     * of its own.
     */
    public NumericUserIdentifier(String id) {
        super(NUMERIC_USER_IDENTIFIER_TYPE, id);
    }

    public NumericUserIdentifier(Input in) throws IOException {
        super(NUMERIC_USER_IDENTIFIER_TYPE, in);
    }

    public NumericUserIdentifier(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(NUMERIC_USER_IDENTIFIER_TYPE, encodingRule, in);
    }

    @Override
    protected NumericUserIdentifier copyImpl(String value) {
        return new NumericUserIdentifier(value);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<NumericUserIdentifier> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The name argument only labels the type; the one-argument form lets the type be
            // created under a name other than T_NAME.
            super(NumericUserIdentifier.class, name, new NumericStringType(1, UB_NUMERIC_USER_ID_LENGTH));
        }

        @Override
        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<NumericUserIdentifier>, NumericUserIdentifier>> getMyASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<NumericUserIdentifier>, NumericUserIdentifier> getMyASN1Value() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<NumericUserIdentifier> {

        MyValue(AbstractMyType<NumericUserIdentifier> type) {
            super(type);
        }

        /**
         * Called with the decoded string; a fresh object is returned for each call.
         */
        @Override
        protected NumericUserIdentifier build(String value) {
            return new NumericUserIdentifier(value);
        }
    }
}
