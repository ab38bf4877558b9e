package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SetType;

/**
 * The abstract ASN.1 object SET class. 
 * 
 * @param <V> The concrete class type
 */
public abstract class AbstractSetObject<V extends AbstractSetObject<V>> extends AbstractCompsObject<V> {

    /**
     * Constructor without set source object.
     * 
     * @param type The ASN.1 type.
     */
    protected AbstractSetObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Constructor by an input stream.
     * 
     * @param type The ASN.1 type.
     * @param in The ASN.1 input stream.
     * @throws IOException When an I/O error occur.
     */
    protected AbstractSetObject(ASN1Type<V> type, Input in) throws IOException {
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
    protected AbstractSetObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    /**
     * The abstract ASN.1 object SET AbstractType class.
     * 
     * @param <V> The concrete class type
     */
    protected static abstract class AbstractMyType<V extends AbstractSetObject<V>> extends AbstractCompsObject.AbstractMyType<V, SetType> {

        /**
         * Each concrete SET type builds its own SetType from the given name and components.
         */
        protected AbstractMyType(Class<V> clazz, String name, AbstractComponentsASN1Type.ComponentType... components) {
            super(clazz, new SetType(name, components));
        }
      
    }

    /**
     * The abstract ASN.1 object SET of value class.
     * 
     * @param <T> The concrete ASN.1 Object AbstractType class type.
     * @param <V> The concrete ASN.1 Object class type.
     */
    protected static abstract class AbstractMyValue<T extends AbstractMyType<V>, V extends AbstractSetObject<V>> extends AbstractCompsObject.AbstractMyValue<T, V, SetType> {

        /**
         * Encode and decode come from the components base class; a subclass only supplies
         * getValues and decodeValue.
         */
        protected AbstractMyValue(T type) {
            super(type);
        }
        
    }
}
