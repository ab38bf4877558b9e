package so.security.asn1.impl;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.NamedType;

/**
 * An ASN.1 object abstract class for Components based ASN1 types
 * 
 * @param <V> The concrete class type
 */
public abstract class AbstractCompsObject<V extends AbstractCompsObject<V>> extends AbstractObject<V> {

    /**
     * Constructor without parameter.
     * 
     * @param type The ASN.1 type.
     */
    protected AbstractCompsObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Constructor by an input stream.
     * 
     * @param type The ASN.1 type.
     * @param in The ASN.1 input stream.
     * @throws IOException When an I/O error occur.
     */
    protected AbstractCompsObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Constructor by an base encoding stream.
     * 
     * @param type The ASN.1 type.
     * @param encodingRule The ASN.1 Encoding Rule.
     * @param in The ASN.1 input stream.
     * @throws IOException When an I/O error occur.
     */
    protected AbstractCompsObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    /**
     * The abstract AbstractType class.
     * @param <V> The concrete ASN.1 Object class type .
     * @param <AT> The concrete Components ASN.1 Type class type.
     */
    protected abstract static class AbstractMyType<V extends AbstractCompsObject<V>, AT extends AbstractComponentsASN1Type> extends AbstractType<V> {

        protected final AT myType;

        protected AbstractMyType(Class<V> clazz, AT myType) {
            super(clazz, myType.getName(), myType);
            this.myType = myType;
        }

        protected abstract Class<? extends AbstractMyValue<? extends AbstractMyType<V, AT>, V, AT>> getASN1ValueClassImpl();

        protected abstract AbstractMyValue<? extends AbstractMyType<V, AT>, V, AT> getASN1ValueImpl();

        @Override
        protected final Class<? extends AbstractValue<? extends AbstractType<V>, V>> getMyASN1ValueClass() {
            return getASN1ValueClassImpl();
        }

        @Override
        protected AbstractValue<? extends AbstractType<V>, V> getMyASN1Value() {
            return getASN1ValueImpl();
        }

        protected final AT getMyType() {
            return myType;
        }

        /**
         * Get the index component type of this Components type.
         * 
         * @param <T> The index ASN.1 Type.
         * @param clazz The index ASN.1 Type class.
         * @param index The index of the components.
         * @return The component type as given class.
         */
        protected <T extends ASN1Type> T  get(Class<T> clazz, int index) {
            // Throws if index is outside the component list; components are addressed by position,
            // so reordering them changes every caller.
            AbstractComponentsASN1Type.ComponentType ct = myType.getComponents().get(index);
            NamedType nt = ct.getType();
            ASN1Type asn1Type = nt.getAsn1Type();
            // Checked before casting so a mismatch reports both classes instead of a bare
            // ClassCastException.
            if (clazz.isInstance(asn1Type)) {
                return clazz.cast(asn1Type);
            }
            throw new IllegalArgumentException("Cannot cast types " + asn1Type.getClass() + " to " + clazz);
        }

    }

    /**
     * The abstract ASN.1 Object value class.
     * @param <T> The concrete ASN.1 Object AbstractType class.
     * @param <V> The concrete ASN.1 Object class.
     * @param <AT> The concrete Components ASN.1 Type class type.
     */
    protected abstract static class AbstractMyValue<T extends AbstractMyType<V, AT>, V extends AbstractCompsObject<V>, AT extends AbstractComponentsASN1Type> extends AbstractValue<T, V> {

        protected AbstractMyValue(T type) {
            super(type);
        }

        /**
         * Get the internal components' objects.
         * 
         * @param encodingRule The ASN.1 Encoding Rule.
         * @param value The ASN.1 Object value to be encoded by Encoding Rule.
         * @return The components objects.
         * @throws IOException For any problems of get internal ASN.1 objects.
         */
        protected abstract Object[] getValues(ASN1EncodingRule encodingRule, V value) throws IOException;

        /**
         * The internal decode implementation.
         * 
         * @param encodingRule The ASN.1 Encoding Rule to decode the input stream.
         * @param value The final ASN.1 object, this will be null when this object is first decoded.
         * @param myType The ASN.1 Components type.
         * @param it The iterator of the input ASN.1 object values.
         * @return The decoded ASN.1 object.
         * @throws IOException For any problems of get internal ASN.1 objects.
         */
        protected abstract V decodeValue(ASN1EncodingRule encodingRule, V value, AT myType, ListIterator<ASN1Value> it) throws IOException;

        /**
         * @return The flag of support ASN.1 Object raw. 
         */
        protected boolean isRawSupport() {
            return false;
        }

        /**
         * Set the object's raw.
         * 
         * @param value The object.
         * @param raw The raw.
         */
        protected void setRaw(V value, ASN1Object raw) {
        }

        /**
         * Get the object's raw.
         * 
         * @param encodingRule The ASN.1 Encoding Rule.
         * @param value The object.
         * @return The raw.
         */
        protected ASN1Object getRaw(ASN1EncodingRule encodingRule, V value) {
            return null;
        }

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            V value = getValue();
            // When raw support is on and a raw object is held, it is written back unchanged and
            // the component values are never asked for.
            if (isRawSupport()) {
                ASN1Object raw = getRaw(encodingRule, value);

                if (raw != null) {
                    raw.encode(encodingRule, out);

                    return; // RETURN: Use raw.
                }
            }

            // Otherwise the components are encoded in the order getValues returns them, which must
            // match the component type order.
            Object[] values = getValues(encodingRule, value);
            type.getMyType().encodeValues(encodingRule, out, values);
        }

        @Override
        @SuppressWarnings("unchecked")
        public final V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            // Decoding into a value that can no longer be modified is refused before any input is
            // read.
            if (!canModify()) {
                throw new IOException("Cannot modify this value");
            }

            ASN1Object raw = null;
            // The tagged content is read once as a raw object, then the same input is rewound so
            // the components are decoded from the same bytes.
            if (isRawSupport()) {
                Input ctx = encodingRule.getInputForTag(in, type);
                raw = encodingRule.getASN1Object(ctx);

                ctx.reset();
                in = ctx;
            }

            AT myType = type.getMyType();
            List<ASN1Value> v = myType.values(encodingRule, in);

            ListIterator<ASN1Value> it = v.listIterator();
            V value = getValue();
            // An existing value must be mutable, because decodeValue may fill it in place.
            if (value != null && !value.isMutable()) {
                throw new IOException("Cannot modify the value");
            }

            V value1 = decodeValue(encodingRule, value, myType, it);

            // Every decoded component must be consumed; leftover values mean the input has more
            // than the type describes.
            if (it.hasNext()) {
                throw new IOException("Extra data");
            }
            // When decoding into an existing value, decodeValue must return that same instance,
            // not a replacement.
            if (value != null && value1 != value) {
                throw new IOException();
            }

            value = value1;
            // The raw form is attached only after decodeValue succeeded, so a failed decode leaves
            // no raw bytes on a half-built value.
            if (raw != null) {
                setRaw(value, raw);
            }

            // Don't forget freeze the new object !!!
            //
            value.freeze();

            setValue(value);
            return value;
        }

    }
}
