/*
 * Defines the INTEGER type, parameterised by the Number class that holds the value, with shared
 * Integer and BigInteger instances. Every instance creates IntegerValue objects bound to it,
 * whatever its number class.
 */
package so.security.asn1.type;

import java.math.BigInteger;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.IntegerValue;

/**
 * INTEGER ASN1 Type.
 * 
 * @param <I> type of value
 */
public class IntegerType<I extends Number> extends AbstractASN1Type<I> {

    public static final IntegerType<Integer> INT_TYPE = new IntegerType<>(Integer.class);
    public static final IntegerType<BigInteger> BIG_INT_TYPE = new IntegerType<>(BigInteger.class);

    public IntegerType(Class<I> prototype) {
        this(prototype, null);
    }

    public IntegerType(Class<I> prototype, String name) {
        super(prototype, name, ASN1Type.BuiltinType.INTEGER);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public Class<? extends ASN1Value<I>> getASN1ValueClass() {
        // A raw Class is needed because IntegerValue.class cannot be written with the type
        // argument I; the unchecked cast restores the generic signature.
        Class rval = IntegerValue.class;
        return (Class<? extends ASN1Value<I>>) rval;
    }

    @Override
    public ASN1Value<I> getASN1Value() {
        return new IntegerValue<I>(this);
    }

    @Override
    public String toString() {
        return "INTEGER";
    }

}
