/*
 * Defines the OCTET STRING type for byte[] values, choosing the primitive or constructed built-in
 * tag at construction and producing OctetStringValue objects tied to it.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.OctetStringValue;

/**
 * <p>
 * Java: OctetStringType.java
 * </p>
 *
 * <p>
 * ASN.1: OctetString ::= [UNIVERSAL 4]
 * </p>
 *
 *
 */
public class OctetStringType extends AbstractASN1Type<byte[]> {

    public static final OctetStringType OCTET_STRING_TYPE = new OctetStringType();

    public OctetStringType() {
        this(null);
    }

    public OctetStringType(String name) {
        this(name, false);
    }

    /**
     * The flag only selects which built-in type, and so which tag form, is used; the no-argument
     * and one-argument constructors pass false and get the primitive form.
     */
    public OctetStringType(String name, boolean constructed) {
        super(byte[].class, name, constructed ? BuiltinType.OCTET_STRING_CON : BuiltinType.OCTET_STRING);
    }

    /**
     * Lets a subclass supply its own Type while keeping byte[] as the value class.
     */
    protected OctetStringType(String name, Type type) {
        super(byte[].class, name, type);
    }

    @Override
    public Class<? extends ASN1Value<byte[]>> getASN1ValueClass() {
        return OctetStringValue.class;
    }

    @Override
    public ASN1Value<byte[]> getASN1Value() {
        return new OctetStringValue(this);
    }

    @Override
    public String toString() {
        return "OCTET_STRING";
    }
}
