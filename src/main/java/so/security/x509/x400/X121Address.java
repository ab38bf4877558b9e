/*
 * Wraps an X.121 address as an ASN.1 NumericString of 1 to 16 characters. AbstractStringObject
 * does the encoding and decoding, MyType fixes the string type and bounds, and MyValue.build wraps
 * each decoded string in a new instance. Besides the shared default type, createType yields types
 * with the same constraints under other names.
 */
package so.security.x509.x400;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.NumericStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class X121Address
    extends AbstractStringObject<X121Address>
{
    
    private static final String T_NAME = "X121Address";

    /**
     * Upper length bound in characters; together with the lower bound of 1, a 17-digit address
     * falls outside the allowed range.
     */
    private static final int UB_X121_ADDRESS_LENGTH = 16;

    /**
     * Default type under the name "X121Address", used by every constructor of this class.
     */
    public static final ASN1Type<X121Address> X121_ADDRESS_TYPE = new MyType();


    /**
     * Returns a new type with the same NumericString constraints under the given name. Instances
     * built by this class's constructors still use X121_ADDRESS_TYPE.
     */
    public static ASN1Type<X121Address> createType(String name) {
        return new MyType(name);
    }


    public X121Address() {
        super(X121_ADDRESS_TYPE);
    }


    public X121Address(String address) {
        super(X121_ADDRESS_TYPE, address);
    }


    public X121Address(Input in) throws IOException {
        super(X121_ADDRESS_TYPE, in);
    }


    /**
     * Copy hook for the base class, giving a new instance with the same address string.
     */
    protected X121Address copyImpl(String address) {
        return new X121Address(address);
    }


    public X121Address(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(X121_ADDRESS_TYPE, encodingRule, in);
    }


    protected String getTName() {
        return T_NAME;
    }


    private static class MyType
        extends AbstractStringObject.AbstractMyType<X121Address>
    {

        MyType() {
            this(T_NAME);
        }


        MyType(String name) {
            // Uses NumericStringType, unlike the PrintableString-based types nearby, so the
            // string's allowed characters are those of the NumericString type.
            super(X121Address.class, name, new NumericStringType(1,
                                                                 UB_X121_ADDRESS_LENGTH));
        }


        protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<X121Address>, X121Address>> getMyASN1ValueClass() {
            return MyValue.class;
        }


        protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<X121Address>, X121Address> getMyASN1Value() {
            return new MyValue(this);
        }

    }


    private static class MyValue
        extends AbstractStringObject.AbstractMyValue<X121Address>
    {

        MyValue(MyType type) {
            super(type);
        }


        /**
         * Wraps a decoded string in a new instance tied to the default type, even when decoding
         * went through a type made by createType.
         */
        protected X121Address build(String address) {
            return new X121Address(address);
        }

    }

}
