/*
 * Represents an organization name as a single T61 string extension value, whose string type is
 * given the bounds 1 and 64. AbstractStringObject holds the string. This class supplies the shared
 * type descriptor, the factories used for copies and decoding, and the number reported by
 * getExtensionAttributeType.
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
 * TeletexOrganizationName extension type
 */
public class TeletexOrganizationName extends AbstractStringObject<TeletexOrganizationName> implements ExtensionValue {

    private static final String T_NAME = "TeletexOrganizationName";
    private static final int UB_ORGANIZATION_NAME_LENGTH = 64;
    
    /**
     * Returned by getExtensionAttributeType; package-private for use elsewhere in this package.
     */
    static final int TELETEX_ORGANIZATION_NAME = 3;
    
    /**
     * One descriptor shared by every instance through the constructors.
     */
    public static final ASN1Type<TeletexOrganizationName> TELETEX_ORGANIZATION_NAME_TYPE = new MyType();
    
    public TeletexOrganizationName() {
        super(TELETEX_ORGANIZATION_NAME_TYPE);
    }
    public TeletexOrganizationName(String value) {
        super(TELETEX_ORGANIZATION_NAME_TYPE, value);
    }
    public TeletexOrganizationName(Input in) throws IOException {
        super(TELETEX_ORGANIZATION_NAME_TYPE, in);
    }
    public TeletexOrganizationName(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(TELETEX_ORGANIZATION_NAME_TYPE, encodingRule, in);
    }
    
    /**
     * Used for copies: builds a fresh instance around the given string.
     */
    @Override
    protected TeletexOrganizationName copyImpl(String value) {
        return new TeletexOrganizationName(value);
    }

    @Override
    public int getExtensionAttributeType() {
        return TELETEX_ORGANIZATION_NAME;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }

    private static class MyType extends AbstractMyType<TeletexOrganizationName> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // The descriptor wraps one T61StringType with the bounds 1 and
            // UB_ORGANIZATION_NAME_LENGTH.
            super(TeletexOrganizationName.class, tName, 
                    new T61StringType(1, UB_ORGANIZATION_NAME_LENGTH));
        }

        @Override
        protected Class<? extends MyValue> getMyASN1ValueClass() {
            return MyValue.class;
        }

        @Override
        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<TeletexOrganizationName>, TeletexOrganizationName> getMyASN1Value() {
            // Each call creates a new MyValue bound to this descriptor.
            return new MyValue(this);
        }

    }

    private static class MyValue extends AbstractMyValue<TeletexOrganizationName> {

        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected TeletexOrganizationName build(String value) {
            return new TeletexOrganizationName(value);
        }

    }
    
    
}
