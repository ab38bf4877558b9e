/*
 * Base for objects that model an ASN.1 CHOICE by holding the selected alternative in choice. The
 * nested type wraps a ChoiceType built from the named alternatives and answers contains through
 * it. The nested value encodes by asking the subclass, through findSutable, for the ASN1Value of
 * the current choice and passing it to ChoiceType.encode, and decodes by reading through the
 * ChoiceType and turning the result into a choice with buildChoice. copy, visiting and toString
 * all work on choice directly.
 */
package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.Choice;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;

public abstract class AbstractChoiceObject<V extends AbstractChoiceObject<V, P>, P> extends AbstractObject<V>  {

    /**
     * Null until a constructor or decode assigns it.
     */
    protected P choice;
    
    protected AbstractChoiceObject(ASN1Type<V> type) {
        super(type);
    }  
    
    public AbstractChoiceObject(ASN1Type<V> type, P choice) {
        super(type);
        this.choice = choice;
    }

    public AbstractChoiceObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    public AbstractChoiceObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    /**
     * Receives a choice that copy has already duplicated when it is an AObject.
     */
    protected abstract V copyImpl(P choice) throws IOException;
    
    @Override
    public V copy() throws IOException {
        P choice = this.choice;
        // Only AObject choices are deep-copied; any other choice object is shared between the
        // original and the copy.
        if (choice instanceof AObject) {
            choice = (P) ((AObject)choice).copy();
        }
        return copyImpl(choice);
    }
    
    protected void visitChoice(AObject.Visitor visitor, P choice) {
        visitor.element("choice", choice);
    }

    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitChoice(visitor, choice);
    }

    @Override
    public String toString() {
        return getTName() + ": " + choice;
    }
    
    protected static abstract class AbstractMyType<V extends AbstractChoiceObject<V, P>, P> extends AbstractObject.AbstractType<V> implements Choice {

        private final ChoiceType choiceType;

        protected AbstractMyType(Class<V> clazz, String name, boolean autoDectect, NamedType... alternatives) {
            super(clazz, name, ASN1Type.BuiltinType.NULL);
            // The same name and alternatives define the ChoiceType that encode, decode and
            // contains all use.
            this.choiceType = new ChoiceType(name, autoDectect, alternatives);
        }

        protected abstract Class<? extends AbstractMyValue<? extends AbstractMyType<V, P>, V, P>> getASN1ValueClassImpl();

        protected abstract AbstractMyValue<? extends AbstractMyType<V, P>, V, P> getASN1ValueImpl();
        
        @Override
        protected final Class<? extends AbstractValue<? extends AbstractType<V>, V>> getMyASN1ValueClass() {
            return getASN1ValueClassImpl();
        }
        
        @Override
        protected AbstractValue<? extends AbstractType<V>, V> getMyASN1Value() {
            return getASN1ValueImpl();
        }

        protected ChoiceType getChoiceType() {
            return choiceType;
        }

        @Override
        public boolean contains(ASN1Type.Type other) {
            return getChoiceType().contains(other);
        }

        @Override
        public boolean isReplaceTAG() {
            return false;
        }
        
    }

    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, P>, V extends AbstractChoiceObject<V, P>, P> extends AbstractObject.AbstractValue<T, V> {

        protected AbstractMyValue(T type) {
            super(type);
        }
        
        protected abstract ASN1Value findSutable(ChoiceType choiceType, V value, P choice) throws IOException;
        
        protected abstract P buildChoice(ChoiceType choiceType, ASN1Value asnv) throws IOException;
        
        protected abstract V build(P choice);

        @Override
        public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
            V value = getValue();
            final ChoiceType choiceType = type.getChoiceType();
            P choice = value.choice;            
            ASN1Value asnv = findSutable(choiceType, value, choice);
            choiceType.encode(encodingRule, out, asnv);
        }

        @Override
        public V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
            final ChoiceType choiceType = type.getChoiceType();
            ASN1Value<String> asnv = (ASN1Value) choiceType.getValue(encodingRule, in).getValue();
            P choice = buildChoice(choiceType, asnv);
            V value = getValue();
            // When this value already holds a target object, that instance is reused: canModify
            // unlocks it before choice is replaced and freeze locks it again, so holders of that
            // object see the decoded choice.
            if (value != null) {
                setValue(value);
                value.canModify();
                value.choice = choice;
                value.freeze();
            } else {
                // Otherwise the subclass builds a new object, which is frozen before it is stored
                // and returned.
                value = build(choice);
                value.freeze();
                setValue(value);
            }
            return value;
        }
       
    }

    
}
