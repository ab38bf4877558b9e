/*
 * Supplies the SET OF form of the element-list ASN.1 objects: every constructor hands off to
 * AbstractOfObject. The nested AbstractMyType wraps the element prototype in a SetOfType under the
 * given name. AbstractMyValue only fixes its generic parameters to that SetOfType, so value
 * handlers for these objects work against a SET OF description.
 */
package so.security.asn1.impl;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.type.SetOfType;

public abstract class AbstractSetOfObject <V extends AbstractSetOfObject<V, E>, E> extends AbstractOfObject<V, E> {
	protected AbstractSetOfObject(ASN1Type<V> type) {
		super(type);
	}

	protected AbstractSetOfObject(ASN1Type<V> type, List<E> elements) {
		super(type, elements);
	}

	protected AbstractSetOfObject(ASN1Type<V> type, E[] elements) {
		super(type, elements);
	}

	protected AbstractSetOfObject(ASN1Type<V> type, Input in) throws IOException {
		super(type, in);
	}

	protected AbstractSetOfObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type, encodingRule, in);
	}

	@Override
	public String toString() {
		// Prints the getTName() result, then the elements in bracketed, comma-separated form, for
		// example "Name: [a, b]".
		return getTName() + ": "+ Arrays.toString(elements);
	}

	protected static abstract class AbstractMyType <V extends AbstractSetOfObject<V, E>, E> 
	extends AbstractOfObject.AbstractMyType<V, E, SetOfType<E>> {
		protected AbstractMyType(Class<V> clazz, String name, ASN1Type<E> prototype) {
			// The name goes to the SetOfType, not to the superclass, so the SET OF carries it.
			super(clazz, new SetOfType<E>(name, prototype));
		}
	}

	protected static abstract class AbstractMyValue <T extends AbstractMyType<V, E>, V extends AbstractSetOfObject<V, E>, E> 
	extends AbstractOfObject.AbstractMyValue<T, V, E, SetOfType<E>> {

		protected AbstractMyValue(T type) {
			super(type);
		}
	}
}
