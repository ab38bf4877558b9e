/*
 * Represents one organizational unit name as a T61 string whose type is given the bounds 1 and 32.
 * It serves as the element type of TeletexOrganizationalUnitNames. Unlike the organization name,
 * it does not implement ExtensionValue. AbstractStringObject holds the string, and this class
 * supplies the shared descriptor and the factories used for copies and decoding.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.T61StringType;
import so.security.x509.x400.gen.AbstractStringObject;

/**
 * OrganizationUnitName
 *
 */
public class TeletexOrganizationalUnitName extends AbstractStringObject<TeletexOrganizationalUnitName> {

    private static final String T_NAME = "TeletexOrganizationalUnitName";
    private static final int UB_ORGANIZATIONAL_UNIT_NAME_LENGTH = 32;

    /**
     * Shared by every instance and read by TeletexOrganizationalUnitNames as its element
     * descriptor.
     */
    public static final ASN1Type<TeletexOrganizationalUnitName> TELETEX_ORGANIZATIONAL_UNIT_NAME_TYPE = new MyType();
    
    public TeletexOrganizationalUnitName() {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAME_TYPE);
    }
    public TeletexOrganizationalUnitName(String value) {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAME_TYPE, value);
    }
    public TeletexOrganizationalUnitName(Input in) throws IOException {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAME_TYPE, in);
    }
    public TeletexOrganizationalUnitName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELETEX_ORGANIZATIONAL_UNIT_NAME_TYPE, encodingRule, in);
    }
    
    /**
     * Used for copies: builds a fresh instance around the given string.
     */
    @Override
    protected TeletexOrganizationalUnitName copyImpl(String value) {
        return new TeletexOrganizationalUnitName(value);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType extends AbstractMyType<TeletexOrganizationalUnitName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // The descriptor wraps one T61StringType with the bounds 1 and
            // UB_ORGANIZATIONAL_UNIT_NAME_LENGTH.
            super(TeletexOrganizationalUnitName.class, tName,
                    new T61StringType(1, UB_ORGANIZATIONAL_UNIT_NAME_LENGTH));
        }

        @Override
        protected Class<? extends MyValue> getMyASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<TeletexOrganizationalUnitName>, TeletexOrganizationalUnitName> getMyASN1Value() {
            // Each call creates a new MyValue bound to this descriptor.
            return new MyValue(this);
        }

    }

    private static class MyValue extends AbstractMyValue<TeletexOrganizationalUnitName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected TeletexOrganizationalUnitName build(String value) {
            return new TeletexOrganizationalUnitName(value);
        }

    }
    
    
}
