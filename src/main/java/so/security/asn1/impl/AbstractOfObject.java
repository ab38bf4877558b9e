package so.security.asn1.impl;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractOfType;

/**
 * An abstract SEQUENCE OF and SET OF ASN.1 object.
 * 
 * @param <V> The concrete ASN.1 Object class type
 * @param <E> The ASN.1 element type
 */
public abstract class AbstractOfObject<V extends AbstractOfObject<V, E>, E> extends AbstractObject<V> {
    protected E[] elements;

    /**
     * Constructor without set source ASN.1 object.
     * 
     * @param type The ASN.1 type.
     */
    protected AbstractOfObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Constructor by a list of source ASN.1 objects.
     * 
     * @param type The ASN.1 type.
     * @param elements The source objects list.
     */
    protected AbstractOfObject(ASN1Type<V> type, List<E> elements) {
        super(type);

        E[] array = null;
        if (elements != null) {
            // The array is made with the element runtime class so toArray fills it instead of
            // allocating a plain Object array.
            array = newArray(elements.size());
            array = elements.toArray(array);
        }

        this.elements = (array);
    }

    /**
     * Constructor by a array of source ASN.1 objects.
     * 
     * @param type The ASN.1 type.
     * @param elements The source objects array.
     */
    protected AbstractOfObject(ASN1Type<V> type, E[] elements) {
        super(type);

        // The array is cloned so later changes to the caller's array do not reach this object; a
        // null array stays null.
        this.elements = elements != null ? elements.clone() : null;
    }

    /**
     * Constructor by a input stream.
     * 
     * @param type The ASN.1 type.
     */
    protected AbstractOfObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Constructor by a base encoding stream.
     * 
     * @param type The ASN.1 type.
     */
    protected AbstractOfObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    /**
     * Implement the internal copy method.
     * 
     * @param es the copied ASN.1 object's elements. 
     * @return The copied ASN.1 object.
     */
    protected abstract V copyImpl(E[] es);
    
    @Override
    public V copy() throws IOException {
        E[] copied = elements;

        // Null and empty arrays are passed to copyImpl as they are, without cloning.
        if (copied != null && copied.length > 0) {
            copied = copied.clone();

            // Elements are deep-copied only when the element class is an AObject; other elements are
            // shared between the copy and this object.
            if (AObject.class.isAssignableFrom(elementClass())) {
                for (int i = 0; i < copied.length; i++) {
                    copied[i] = (E) copy((AObject) copied[i]);
                }
            }
        }

        return copyImpl(copied);
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visiting(visitor, true, elements);
    }

    @SuppressWarnings("unchecked")
    private Class<E> elementClass() {
        return ((AbstractMyType<V, E, ?>) type).getMyType().getPrototype().getValueClass();
    }

    protected final E[] newArray(int size) {
        Class<E> valueClass = elementClass();
        // With no concrete value class a plain Object array is used, because an array of a generic
        // type cannot be created directly.
        if (valueClass == Object.class) { // Untyped value class: plain object array.
            return (E[]) new Object[size];
        } else {
            return (E[]) Array.newInstance(valueClass, size);
        }
    }

    /**
     * Set internal elements, this method call cannot do the real encode. 
     * 
     * @param elements The elements
     * @throws IOException IOException for any error
     */
    protected void _setElements(E[] elements) throws IOException {
        this.elements = elements;
    }

    /**
     * Get internal elements, this method call cannot do the real decode. 
     * 
     * @return The elements
     */
    protected E[] _getElements() {
        return elements;
    }

    /**
     * Returns a shallow clone, so callers can reorder the array but the elements themselves are
     * shared.
     */
    protected final E[] getClonedElements() {
        E[] current = elements;
        return current != null ? current.clone() : null;
    }

    @Override
    public String toString() {
        return getTName() + ": " + Arrays.toString(elements);
    }

    /**
     * The abstract ASN.1 object AbstractType class
     * 
     * @param <V> The concrete ASN.1 Object class type
     * @param <E> The ASN.1 element type
     * @param <AT> The concrete of the elements ASN.1 Type type
     */
    protected static abstract class AbstractMyType<V extends AbstractOfObject<V, E>, E, AT extends AbstractOfType<E>> extends AbstractType<V> {

        protected final AT myType;

        protected AbstractMyType(Class<V> clazz, AT myType) {
            super(clazz, myType.getName(), myType);
            this.myType = myType;
        }

        protected abstract Class<? extends AbstractMyValue<? extends AbstractMyType<V, E, AT>, V, E, AT>> getASN1ValueClassImpl();

        protected abstract AbstractMyValue<? extends AbstractMyType<V, E, AT>, V, E, AT> getASN1ValueImpl();

        @Override
        protected final Class<? extends AbstractValue<? extends AbstractType<V>, V>> getMyASN1ValueClass() {
            return getASN1ValueClassImpl();
        }

        @Override
        protected final AbstractValue<? extends AbstractType<V>, V> getMyASN1Value() {
            return getASN1ValueImpl();
        }

        public AT getMyType() {
            return myType;
        }
        
    }

    /**
     * The abstract ASN.1 object value class
     * 
     * @param <T> The concrete ASN.1 Object AbstractType class type
     * @param <V> The concrete ASN.1 Object class type
     * @param <E> The ASN.1 element type
     * @param <AT> The concrete of the elements ASN.1 Type type
     */
    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, E, AT>, V extends AbstractOfObject<V, E>, E, AT extends AbstractOfType<E>> extends AbstractValue<T, V> {

        protected AbstractMyValue(T type) {
            super(type);
        }
        
        protected abstract boolean checkRange(int elementsSize);
        
        protected abstract V build(E[] elements) throws IOException;
        
        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            V value = getValue();
            AT myType = type.getMyType();
            E[] e = value._getElements();
            // A null element array cannot be encoded and is reported by type name; an empty array
            // is allowed if checkRange accepts zero.
            if (e == null) {
                throw new IOException("Missing " + myType.getName());
            }
            
            if (!checkRange(e.length)) {
                throw new IOException("Wrong size of elements of " + type + " size is " + e.length);
            }

            myType.encodeValues(encodingRule, out, e);
        }
        

        @Override
        public final V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            AT seqType =  type.getMyType();

            E[] values = seqType.values(encodingRule, in);

            // The size limit is checked before the value is built or changed, so an out-of-range
            // input leaves the current value untouched.
            if (!checkRange(values.length)) {
                throw new IOException("Wrong size of elements of " + type + " size is " + values.length);
            }

            // An existing value is refilled in place; otherwise a new one is built. Either way it
            // is frozen before being returned.
            V value = getValue();
            if (value != null) {
                setValue(value);
                value._setElements(values);
                value.freeze();
            } else {
                value = build(values);
                value.freeze();
                setValue(value);

            }

            return value;
        }
    }
    
}
