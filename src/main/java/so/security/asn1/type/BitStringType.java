/*
 * Defines the BIT STRING type, parameterised by the Java class that carries the bits: byte[] maps
 * to BitStringValue and BitArray maps to BitStringBAValue. getASN1Value picks the value class from
 * the value class, and each value is built with a type re-cast by convert, so name and tag stay
 * the same while only the Java class changes. Static factories build named, constructed or
 * custom-tagged variants.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.BitArray;
import so.security.asn1.value.BitStringBAValue;
import so.security.asn1.value.BitStringValue;

/**
 * BIT STRING ASN1 type
 * 
 * @param <V>
 */
public class BitStringType<V> extends AbstractASN1Type<V> {

    /**
     * Shared unnamed primitive instances, one per supported Java value class.
     */
    public static final BitStringType<byte[]> BYTES_TYPE = new BitStringType<>(byte[].class);
    public static final BitStringType<BitArray> BIT_ARRAY_TYPE = new BitStringType<>(BitArray.class);

    protected BitStringType(Class<V> clazz) {
        this(clazz, null);
    }

    protected BitStringType(Class<V> prototype, String name) {
        this(prototype, name, false);
    }

    /**
     * The boolean selects between the primitive and constructed BIT STRING builtin types; the
     * Type-taking constructor keeps whatever Type it is given.
     */
    protected BitStringType(Class<V> prototype, String name, boolean constructed) {
        super(prototype, name, constructed ? ASN1Type.BuiltinType.BIT_STRING_CON : ASN1Type.BuiltinType.BIT_STRING);
    }

    protected BitStringType(Class<V> prototype, String name, Type type) {
        super(prototype, name, type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Class<? extends ASN1Value<V>> getASN1ValueClass() {
        // Gives null, not an exception, when the value class is neither byte[] nor BitArray,
        // unlike getASN1Value.
        Class<V> prototype = this.getValueClass();
        Class<? extends ASN1Value<V>> rval = null;
        if (prototype.equals(byte[].class)) {
            rval = (Class<? extends ASN1Value<V>>) (Class<?>) BitStringValue.class;
        } else if (prototype.equals(BitArray.class)) {
            rval = (Class<? extends ASN1Value<V>>) (Class<?>) BitStringBAValue.class;
        }
        return rval;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ASN1Value<V> getASN1Value() {
        Class<V> prototype = this.getValueClass();
        if (prototype.equals(byte[].class)) {
            // convert returns this same object when the class already matches, so a byte[] type
            // hands itself to the value; the cast is needed because V is only known to be byte[]
            // at run time.
            return (ASN1Value<V>) new BitStringValue(this.convert(byte[].class));
        } else if (prototype.equals(BitArray.class)) {
            return (ASN1Value<V>) new BitStringBAValue(this.convert(BitArray.class));
        }
        // Any other value class, which convert can produce since it accepts any class, fails here
        // rather than at construction.
        throw new IllegalArgumentException("Unsupported type " + prototype);
    }

    @Override
    public String toString() {
        return "BIT_STRING";
    }

    /**
     * Create {@link BitStringType} for selected {@code clazz} using this as
     * parent factory. Result depends on this object, only value type is
     * different.
     * 
     * @param <NV>
     * @param clazz
     * @return
     */
    @SuppressWarnings("unchecked")
    public <NV> BitStringType<NV> convert(Class<NV> clazz) {
        // Identity shortcut: a BitArray type converted to BitArray returns itself, while
        // converting it to byte[] builds a new type with the same name and Type.
        if (clazz.equals(this.getValueClass())) {
            return (BitStringType<NV>) this;
        }
        String name = this.getName();
        ASN1Type.Type type = this.getType();
        return new BitStringType<>(clazz, name, type);
    }

    /**
     * The factories differ only in how the Type is chosen: default primitive, constructed flag, or
     * the Type as given.
     */
    public static BitStringType<byte[]> newInstanceBytes(String name) {
        return new BitStringType<>(byte[].class, name);
    }

    public static BitStringType<byte[]> newInstanceBytes(String name, boolean constructed) {
        return new BitStringType<>(byte[].class, name, constructed);
    }

    public static BitStringType<byte[]> newInstanceBytes(String name, Type type) {
        return new BitStringType<>(byte[].class, name, type);
    }

    public static BitStringType<BitArray> newInstanceBitArray(String name) {
        return new BitStringType<>(BitArray.class, name);
    }

    public static BitStringType<BitArray> newInstanceBitArray(String name, boolean constructed) {
        return new BitStringType<>(BitArray.class, name, constructed);
    }

    public static BitStringType<BitArray> newInstanceBitArray(String name, Type type) {
        return new BitStringType<>(BitArray.class, name, type);
    }

}
