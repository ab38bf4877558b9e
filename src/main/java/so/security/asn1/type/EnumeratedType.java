/*
 * Defines the ENUMERATED type with Integer as the Java value class; the unnamed shared
 * ENUMERATED_TYPE and named instances each create a new EnumeratedValue bound to the type, and
 * toString gives the fixed label ENUMERATED whatever the name.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.EnumeratedValue;

/**
 * ENUMERATED ASN1 Type.
 */
public class EnumeratedType extends AbstractASN1Type<Integer> {

    public static final EnumeratedType ENUMERATED_TYPE = new EnumeratedType();

    private EnumeratedType() {
        this((String) null);
    }

    public EnumeratedType(String name) {
        super(Integer.class, name, ASN1Type.BuiltinType.ENUMERATED);
    }

    @Override
    public Class<? extends ASN1Value<Integer>> getASN1ValueClass() {
        return EnumeratedValue.class;
    }

    @Override
    public ASN1Value<Integer> getASN1Value() {
        return new EnumeratedValue(this);
    }

    @Override
    public String toString() {
        return "ENUMERATED";
    }

}
