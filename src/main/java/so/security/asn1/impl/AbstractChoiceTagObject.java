package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;

/**
 * An abstract ASN.1 tag choice object.
 * 
 * @param <V> The concrete ASN.1 Object type.
 * @param <P> The Proxy type to wraps BY_TAG existed tagged type. 
 */
public abstract class AbstractChoiceTagObject<V extends AbstractChoiceTagObject<V, P>, P extends AbstractChoiceTagObject.CValue> extends AbstractChoiceObjectAdv<V, P> {

    /**
     * Constructor.
     * 
     * @param type The ASN.1 type.
     */
    protected AbstractChoiceTagObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Constructor by proxy object.
     * 
     * @param type The ASN.1 type.
     * @param p The proxy object.
     */
    public AbstractChoiceTagObject(ASN1Type<V> type, P p) {
        super(type, p);
    }

    /**
     * Constructor by input stream.
     * 
     * @param type The ASN.1 type.
     * @param in The input stream.
     * @throws IOException When an I/O error occur.
     */
    public AbstractChoiceTagObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Constructor by encoding rule and raw object
     * 
     * @param type The ASN.1 type.
     * @param encodingRule The input stream.
     * @param in The input stream.
     * @throws IOException When an I/O error occur.
     */
    public AbstractChoiceTagObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

   
    /**
     * A choice tag proxy object need by AbstractChoiceTagObject.
     * 
     * @param <V> The ASN.1 object type
     */
    public static abstract class CValue<V> extends AbstractChoiceObjectAdv.CValue<V> {

        protected CValue(V value) {
            super(value);
        }

        /**
         * @return The proxy choice named-type tag.
         */
        protected abstract int getTagIndex();

        /**
         * The alternative is picked by the proxy's own tag index, not by matching the value
         * against each alternative.
         */
        @Override
        protected NamedType<V> findNamedType(ChoiceType choiceType) {
            // The index must be a valid position in the choice type's alternatives.
            return choiceType.get(getTagIndex());
        }
       
    }

    /**
     * Passes false as the third flag to the parent type for every tag-based choice; subclasses
     * cannot change it here.
     */
    protected static abstract class AbstractMyType<V extends AbstractChoiceTagObject<V, P>, P extends AbstractChoiceTagObject.CValue> extends AbstractChoiceObjectAdv.AbstractMyType<V, P> {

        protected AbstractMyType(Class<V> clazz, String name, NamedType... alternatives) {
            super(clazz, name, false, alternatives);
        }
        
    }
    
    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, P>, V extends AbstractChoiceTagObject<V, P>, P extends AbstractChoiceTagObject.CValue> extends AbstractChoiceObjectAdv.AbstractMyValue<T, V, P> {

        protected AbstractMyValue(T type) {
            super(type);
        }
        
    }
    
}
