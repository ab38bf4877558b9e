/*
 * Refines the CHOICE base so that choice is a CValue, which pairs the raw alternative value with
 * knowledge of which named alternative it is. Encoding asks the CValue for its ASN1Value through
 * findNamedType, and decoding maps the decoded value's type to an alternative index with getTagOf
 * and hands both to the subclass's three-argument buildChoice. Copies go through CValue.copy, and
 * the visitor sees the unwrapped value rather than the wrapper.
 */
package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;

public abstract class AbstractChoiceObjectAdv<V extends AbstractChoiceObjectAdv<V, P>, P extends AbstractChoiceObjectAdv.CValue>  extends AbstractChoiceObject<V, P>{

    protected AbstractChoiceObjectAdv(ASN1Type<V> type) {
        super(type);
    }

    public AbstractChoiceObjectAdv(ASN1Type<V> type, P choice) {
        super(type, choice);
    }

    public AbstractChoiceObjectAdv(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    public AbstractChoiceObjectAdv(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    @Override
    public V copy() throws IOException {
        P choice = this.choice;        
        // A null choice is passed to copyImpl as null.
        if (choice != null) {
            choice = (P) choice.copy();
        }        
        return copyImpl(choice);
    }
    
    @Override
    protected void visitChoice(AObject.Visitor visitor, P choice) {
        if (choice != null) {
            // Unwraps the CValue so visitors receive the alternative's value; a missing choice is
            // reported as null.
            visitor.element("choice", choice.getValue());
        } else {
            visitor.element("choice", null);
        }
    }
       
    public static abstract class CValue<V> {

        private final V value;
        
        protected CValue(V value) {
            this.value = value;
        }
        
        protected abstract NamedType<V> findNamedType(ChoiceType choiceType);
        
        protected abstract String printableName();
        
        protected abstract CValue<V> copyImpl(V value) throws IOException;
        
        /**
         * AObject values are copied through AObject.copy and byte arrays are cloned; any other
         * value is shared with the original, and copyImpl wraps the result in a new CValue.
         */
        protected CValue<V> copy() throws IOException {
            V val = value;
            if (val instanceof AObject) {
                val = (V) AObject.copy((AObject)val);
            } else if (val instanceof byte[]) {
                val = (V) ((byte[])val).clone();
            }
            return copyImpl(val);
        }
        
        public V getValue() {
            return value;
        }
        
        /**
         * Finds this alternative's NamedType and lets it wrap the raw value as an ASN1Value ready
         * for ChoiceType.encode.
         */
        public ASN1Value<V> getValueForEncoding(ChoiceType choiceType) throws IOException {
            NamedType<V> nt = findNamedType(choiceType);
            return nt.getValue(getValue());
        }

        @Override
        public String toString() {
            return printableName() + " = " + value;
        }
    }



    protected static abstract class AbstractMyType<V extends AbstractChoiceObjectAdv<V, P>, P extends CValue> extends AbstractChoiceObject.AbstractMyType<V, P> {

        protected AbstractMyType(Class<V> clazz, String name, boolean autoDetect, NamedType... alternatives) {
            super(clazz, name, autoDetect, alternatives);
        }

    }

    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, P>, V extends AbstractChoiceObjectAdv<V, P>, P extends CValue> extends AbstractChoiceObject.AbstractMyValue<T, V, P> {

        protected AbstractMyValue(T type) {
            super(type);
        }
        
        protected abstract P buildChoice(ChoiceType choiceType, ASN1Value asnv, int index) throws IOException;

        @Override
        protected ASN1Value findSutable(ChoiceType choiceType, V value, P choice) throws IOException {
            // Delegates to the CValue, so choice must be non-null before encode runs.
            return choice.getValueForEncoding(choiceType);
        }
        
        @Override
        protected P buildChoice(ChoiceType choiceType, ASN1Value asnv) throws IOException {
            // getTagOf turns the decoded value's type into the index of the matching alternative,
            // which the subclass uses to pick the CValue to create.
            int index = choiceType.getTagOf(asnv.getType());
            return buildChoice(choiceType, asnv, index);           
        }
        
    }
    
}
