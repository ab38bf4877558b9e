/*
 * Models an organization name as an ASN.1 object holding one String encoded as a PrintableString,
 * created with 1 and UB_ORGANIZATION_NAME_LENGTH (64) as its size arguments. The static type joins
 * that string type with the nested value class. Decoding passes each string to build and copying
 * passes it to copyImpl, and both wrap it in a new OrganizationName.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.PrintableStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class OrganizationName extends AbstractStringObject<OrganizationName> {

    private static final String T_NAME = "OrganizationName";

    /**
     * Upper size argument for the PrintableString type, twice the 32 used for organizational unit
     * names.
     */
    private static final int UB_ORGANIZATION_NAME_LENGTH = 64;

    public static final ASN1Type<OrganizationName> ORGANIZATION_NAME_TYPE = new MyType();

    public OrganizationName() {
        super(ORGANIZATION_NAME_TYPE);
    }

    /**
     * Hands the name to the base class; this constructor makes no check of its own.
     */
    public OrganizationName(String name) {
        super(ORGANIZATION_NAME_TYPE, name);
    }

    public OrganizationName(Input in) throws IOException {
        super(ORGANIZATION_NAME_TYPE, in);
    }

    public OrganizationName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(ORGANIZATION_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected OrganizationName copyImpl(String value) {
        return new OrganizationName(value);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<OrganizationName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // The name only labels the type; the string rules come from the PrintableStringType
            // created here.
            super(OrganizationName.class, name, new PrintableStringType(1, UB_ORGANIZATION_NAME_LENGTH));
        }

        @Override
        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<OrganizationName>, OrganizationName>> getMyASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<OrganizationName>, OrganizationName> getMyASN1Value() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<OrganizationName> {

        MyValue(AbstractMyType<OrganizationName> type) {
            super(type);
        }

        /**
         * Wraps each decoded string in a new OrganizationName.
         */
        @Override
        protected OrganizationName build(String value) {
            return new OrganizationName(value);
        }
    }
}
