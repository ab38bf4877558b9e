/*
 * Defines the NULL type with Void as its value class, so no Java value is carried; the shared NULL
 * instance and named ones create NullValue objects bound to the type, and toString reports NULL.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.NullValue;

/**
 * NULL ASN1 type.
 */
public class NullType extends AbstractASN1Type<Void> {

    public static final NullType NULL = new NullType();

    public NullType() {
        this((String) null);
    }

    public NullType(String name) {
        super(Void.class, name, ASN1Type.BuiltinType.NULL);
    }

    @Override
    public Class<? extends ASN1Value<Void>> getASN1ValueClass() {
        return NullValue.class;
    }

    @Override
    public ASN1Value<Void> getASN1Value() {
        return new NullValue(this);
    }

    @Override
    public String toString() {
        return "NULL";
    }

}
