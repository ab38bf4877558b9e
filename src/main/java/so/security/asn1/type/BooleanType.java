/*
 * Defines the BOOLEAN type with Boolean as its Java value class; the unnamed shared BOOLEAN_TYPE
 * and any named instance each create a fresh BooleanValue bound to the type that made it.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.BooleanValue;

/**
 * BOOLEAN ASN1 Type.
 */
public class BooleanType extends AbstractASN1Type<Boolean> {

    public static final BooleanType BOOLEAN_TYPE = new BooleanType();

    private BooleanType() {
        this((String) null);
    }

    public BooleanType(String name) {
        super(Boolean.class, name, ASN1Type.BuiltinType.BOOLEAN);
    }

    @Override
    public Class<? extends ASN1Value<Boolean>> getASN1ValueClass() {
        return BooleanValue.class;
    }

    @Override
    public ASN1Value<Boolean> getASN1Value() {
        return new BooleanValue(this);
    }

    @Override
    public String toString() {
        return "BOOLEAN";
    }

}
