/*
 * Keeps the value in one field for value classes whose content is an object, and refuses every
 * setValue after freeze with IOException.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1Type;

public abstract class AbstractObjectASN1Value<T extends ASN1Type<V>, V> extends AbstractNamedValue<T, V> {
	/**
	 * Null until set when only the type is given.
	 */
	private V value;

	protected AbstractObjectASN1Value(T type) {
		super(type);
	}

	public AbstractObjectASN1Value(T type, V value) {
		super(type);
		this.value = value;
	}

	@Override
	public V getValue() {
		return value;
	}

	@Override
	public void setValue(V value) throws IOException {
		if (!canModify()) throw new IOException("The value is read only and cannot be modified");
		this.value = value;
	}
}
