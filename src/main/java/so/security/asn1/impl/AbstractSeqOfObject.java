package so.security.asn1.impl;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.type.SequenceOfType;

/**
 * The abstract ASN.1 object SEQUENCE OF class.
 * 
 * @param <V> The concrete class type
 * @param <E> The type of this SEQUENCE OF type ASN1Type.
 */
public abstract class AbstractSeqOfObject<V extends AbstractSeqOfObject<V, E>, E> extends AbstractOfObject<V, E> {

    /**
     * Constructor without set source object.
     * 
     * @param type The ASN1 type.
     */
    protected AbstractSeqOfObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Constructor with a source value.
     * 
     * @param type The ASN1 type.
     * @param elements The source values.
     */
    protected AbstractSeqOfObject(ASN1Type<V> type, List<E> elements) {
        super(type, elements);
    }

    /**
     * Constructor with a source value.
     * 
     * @param type The ASN1 type.
     * @param elements The source values.
     */
    protected AbstractSeqOfObject(ASN1Type<V> type, E[] elements) {
        super(type, elements);
    }

    /**
     * Constructor by an ASN.1 stream.
     * 
     * @param type The ASN.1 type.
     * @param in The ASN.1 input stream.
     * @throws IOException When an I/O error occur.
     */
    protected AbstractSeqOfObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Constructor by an encoded ASN.1 stream.
     * 
     * @param type The ASN.1 type.
     * @param encodingRule The ASN.1 Encoding Rule.
     * @param in The ASN.1 input stream.
     * @throws IOException When an I/O error occur.
     */
    protected AbstractSeqOfObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    /**
     * The abstract ASN.1 object SEQUENCE OF AbstractType class.
     * 
     * @param <V> The concrete ASN.1 Object class type.
     * @param <E> The ASN.1 element type.
     */
    protected static abstract class AbstractMyType<V extends AbstractSeqOfObject<V, E>, E> extends AbstractOfObject.AbstractMyType<V, E, SequenceOfType<E>> {

        /**
         * The element prototype is wrapped in a new SequenceOfType named after this type, so every
         * element is encoded with that prototype.
         */
        protected AbstractMyType(Class<V> clazz, String name, ASN1Type<E> prototype) {
            super(clazz, new SequenceOfType<>(name, prototype));
        }
      
    }

    /**
     * The abstract ASN.1 object SEQUENCE OF value class.
     * 
     * @param <T> The concrete ASN.1 Object AbstractType class type.
     * @param <V> The concrete ASN.1 Object class type.
     * @param <E> The ASN.1 element type.
     */
    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, E>, V extends AbstractSeqOfObject<V, E>, E> extends AbstractOfObject.AbstractMyValue<T, V, E, SequenceOfType<E>> {

        /**
         * Size limits come from checkRange in the subclass; encode and decode are fixed by the
         * base class.
         */
        protected AbstractMyValue(T type) {
            super(type);
        }
        
    }
}
