/*
 * Holds ANY-like content as raw bytes under the built-in OCTET_STRING type. As a Choice it reports
 * that it contains every other type and returns true from isReplaceTAG, so it can stand where the
 * actual type is not fixed. Its values are RawValue objects.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.RawValue;

/**
 * <p>
 * Java: RawType.java
 * </p>
 *
 * <p>
 * Used for holding CHOISE ANY or undefined ANY types
 * </p>
 *
 *
 */
public class RawType extends AbstractASN1Type<byte[]> implements Choice {

    public static final RawType RAW_TYPE = new RawType();

    public RawType() {
        this(null);
    }

    public RawType(String name) {
        super(byte[].class, name, BuiltinType.OCTET_STRING);
    }

    @Override
    public boolean contains(Type other) {
        return true;
    }

    @Override
    public boolean isReplaceTAG() {
        return true;
    }

    @Override
    public Class<? extends ASN1Value<byte[]>> getASN1ValueClass() {
        return RawValue.class;
    }

    @Override
    public ASN1Value<byte[]> getASN1Value() {
        return new RawValue(this);
    }

    @Override
    public String toString() {
        return "RAW";
    }
}
