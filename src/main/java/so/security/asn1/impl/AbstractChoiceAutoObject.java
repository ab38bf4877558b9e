/*
 * Specialises the CHOICE base for the case where its ChoiceType is built with the automatic flag
 * set: the nested type passes true for it, and every constructor and nested class otherwise
 * forwards its arguments unchanged. Subclasses still supply the concrete type, value and copy
 * logic that AbstractChoiceObject requires.
 */
package so.security.asn1.impl;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.type.NamedType;

public abstract class AbstractChoiceAutoObject<V extends AbstractChoiceAutoObject<V, P>, P> extends AbstractChoiceObject<V, P> {

    protected AbstractChoiceAutoObject(ASN1Type<V> type) {
        super(type);
    }
    
    public AbstractChoiceAutoObject(ASN1Type<V> type, P choice) {
        super(type, choice);
    }

    public AbstractChoiceAutoObject(ASN1Type<V> type, Input in) throws IOException {
        super(type, in);
    }

    public AbstractChoiceAutoObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(type, encodingRule, in);
    }

    protected static abstract class AbstractMyType<V extends AbstractChoiceAutoObject<V, P>, P> extends AbstractChoiceObject.AbstractMyType<V, P> {

        protected AbstractMyType(Class<V> clazz, String name, NamedType... alternatives) {
            // Always passes true as autoDectect to the ChoiceType that the parent type builds.
            super(clazz, name, true, alternatives);
        }

    }

    protected static abstract class AbstractMyValue<T extends AbstractMyType<V, P>, V extends AbstractChoiceAutoObject<V, P>, P> extends AbstractChoiceObject.AbstractMyValue<T, V, P> {

        protected AbstractMyValue(T type) {
            super(type);
        }

    }
}
