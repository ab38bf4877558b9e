/*
 * Combines the automatic-flag CHOICE type with the CValue wrapper model of
 * AbstractChoiceObjectAdv. Its CValue finds the alternative to encode by looking up the name
 * returned from getTagName in the ChoiceType, so subclasses only name their alternative instead of
 * searching for it. The nested type and value forward to the Adv bases, with the type fixing the
 * flag to true.
 */
package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.type.Choice;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;

public abstract class AbstractChoiceAutoObjectAdv<V extends AbstractChoiceAutoObjectAdv<V, P>, P extends AbstractChoiceAutoObjectAdv.CValue> extends AbstractChoiceObjectAdv<V, P> {

    protected AbstractChoiceAutoObjectAdv(ASN1Type<V> type) {
        super(type);
    }
    
    public AbstractChoiceAutoObjectAdv(ASN1Type<V> type, P choice) {
        super(type, choice);
    }

    public AbstractChoiceAutoObjectAdv(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    public AbstractChoiceAutoObjectAdv(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    public static abstract class CValue<V> extends AbstractChoiceObjectAdv.CValue<V> {

        protected CValue(V value) {
            super(value);
        }        
        
        /**
         * Must return the name under which this alternative is registered in the ChoiceType, since
         * findNamedType looks it up by that name.
         */
        protected abstract String getTagName();

        @Override
        protected NamedType<V> findNamedType(ChoiceType choiceType) {
            return choiceType.get(getTagName());
        }
        
    }
    
    protected static abstract class AbstractMyType<V extends AbstractChoiceAutoObjectAdv<V, P>, P extends AbstractChoiceAutoObjectAdv.CValue> extends AbstractChoiceObjectAdv.AbstractMyType<V, P> implements Choice {

        protected AbstractMyType(Class<V> clazz, String name, NamedType... alternatives) {
            super(clazz, name, true, alternatives);
        }

    }
    
    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, P>, V extends AbstractChoiceAutoObjectAdv<V, P>, P extends CValue> extends AbstractChoiceObjectAdv.AbstractMyValue<T, V, P> {

        protected AbstractMyValue(T type) {
            super(type);
        }
        
    }
}
