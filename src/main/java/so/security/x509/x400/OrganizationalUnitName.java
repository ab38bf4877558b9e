/*
 * Models one organizational unit name as an ASN.1 object holding a String encoded as a
 * PrintableString, created with 1 and UB_ORGANIZATIONAL_UNIT_NAME_LENGTH (32) as its size
 * arguments. The static type here is also the element type that OrganizationalUnitNames uses for
 * each entry. Decoding passes each string to build and copying passes it to copyImpl, and both
 * return a new OrganizationalUnitName.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.PrintableStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class OrganizationalUnitName extends AbstractStringObject<OrganizationalUnitName> {

    private static final String T_NAME = "OrganizationalUnitName";

    /**
     * Upper size argument for the PrintableString type, half the 64 used for organization names.
     */
    private static final int UB_ORGANIZATIONAL_UNIT_NAME_LENGTH = 32;

    public static final ASN1Type<OrganizationalUnitName> ORGANIZATIONAL_UNIT_NAME_TYPE = new MyType();

    public OrganizationalUnitName() {
        super(ORGANIZATIONAL_UNIT_NAME_TYPE);
    }

    /**
     * Hands the name to the base class; this constructor checks neither length nor characters
     * itself.
     */
    public OrganizationalUnitName(String name) {
        super(ORGANIZATIONAL_UNIT_NAME_TYPE, name);
    }

    public OrganizationalUnitName(Input in) throws IOException {
        super(ORGANIZATIONAL_UNIT_NAME_TYPE, in);
    }

    public OrganizationalUnitName(ASN1EncodingRule encodingRule, Input in)
            throws IOException {
        super(ORGANIZATIONAL_UNIT_NAME_TYPE, encodingRule, in);
    }

    @Override
    protected OrganizationalUnitName copyImpl(String value) {
        return new OrganizationalUnitName(value);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<OrganizationalUnitName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String name) {
            // Each element of an OrganizationalUnitNames sequence is checked against this same
            // type object.
            super(OrganizationalUnitName.class, name, new PrintableStringType(1, UB_ORGANIZATIONAL_UNIT_NAME_LENGTH));
        }

        @Override
        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<OrganizationalUnitName>, OrganizationalUnitName>> getMyASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<OrganizationalUnitName>, OrganizationalUnitName> getMyASN1Value() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<OrganizationalUnitName> {

        MyValue(MyType type) {
            super(type);
        }

        /**
         * Wraps each decoded string in a new OrganizationalUnitName.
         */
        @Override
        protected OrganizationalUnitName build(String value) {
            return new OrganizationalUnitName(value);
        }
    }
}
