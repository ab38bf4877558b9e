package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.type.AbstractTypeType;
import so.security.asn1.value.AbstractObjectASN1Value;

/**
 * The abstract and based ASN.1 Object impl of AObject
 * 
 * @param <V> The concrete ASN.1 Object type
 */
public abstract class AbstractObject<V extends AbstractObject<V>> extends AObject<V> {

    /**
     * Constructor without set source object.
     * 
     * @param type The ASN1 type.
     */
    protected AbstractObject(ASN1Type<V> type) {
        super(type);
    }

    /**
     * Constructor with an input stream
     * 
     * @param type The abstract Type
     * @param in The input stream.
     * @throws IOException If an I/O error occur.
     */
    protected AbstractObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    /**
     * Constructor with an encoding rule and an input stream
     * 
     * @param type The ASN.1 Type.
     * @param encodingRule The ASN.1 Encoding Rule
     * @param in The input stream.
     * @throws IOException If an I/O error occur.
     */
    protected AbstractObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    /**
     * @return The tag-name of this ASN.1 Object.
     */
    protected abstract String getTName();

    /**
     * The internal call visitInner.
     * @param visitor The visitor.
     */
    protected abstract void visitInner(Visitor visitor);

    /**
     * Inner elements and the end event are reported only if the visitor accepts the start of this
     * object.
     */
    @Override
    public void visit(Visitor visitor) {
        if (visitor.start(getTName(), this)) {
            visitInner(visitor);

            visitor.end(this);
        }
    }
    
    /**
     * The Abstract ASN.1 Object type class.
     * 
     * @param <V> The concrete ASN.1 Object type
     */
    protected static abstract class AbstractType<V extends AbstractObject<V>> extends AbstractTypeType<V> {

        protected AbstractType(Class<V> clazz, String name, CLASS asn1Clazz, boolean constructed, int tag) {
            super(clazz, name, asn1Clazz, constructed, tag);
        }

        protected AbstractType(Class<V> clazz, String name, Type type) {
            super(clazz, name, type);
        }

        protected AbstractType(Class<V> clazz, String name, ASN1Type type) {
            super(clazz, name, type);
        }

        protected abstract Class<? extends AbstractValue<? extends AbstractType<V>, V>> getMyASN1ValueClass();

        protected abstract AbstractValue<? extends AbstractType<V>, V> getMyASN1Value();

        @Override
        public final Class<? extends ASN1Value<V>> getASN1ValueClass() {
            return getMyASN1ValueClass();
        }

        @Override
        public final ASN1Value<V> getASN1Value() {
            return getMyASN1Value();
        }
        
    }
    
    /**
     * The Abstract ASN.1 Object value class.
     * 
     * @param <T> The concrete ASN.1 Object type
     * @param <V> The concrete Value class type
     */
    protected static abstract class AbstractValue<T extends AbstractType<V>, V extends AbstractObject<V>> extends AbstractObjectASN1Value<T, V> {

        protected AbstractValue(T type) {
            super(type);
        }
    }
    
}
