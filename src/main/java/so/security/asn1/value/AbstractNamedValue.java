/*
 * Base of every value class here. It holds the ASN.1 type, takes the name from it, and keeps a
 * read-only flag that subclasses check through canModify before writing.
 */
package so.security.asn1.value;

import so.security.asn1.ASN1Type;

public abstract class AbstractNamedValue<T extends ASN1Type<V>, V> implements ASN1NamedValue<V> {
	protected final T type;
	private boolean readOnly = false;

	protected AbstractNamedValue(T type) {
		this.type = type;
	}

	@Override
	public ASN1Type<V> getType() {
		return type;
	}

	@Override
	public String getName() {
		return type.getName();
	}

	@Override
	public String toString() {
		// Uses the subclass's getValue, so the text follows however each subclass stores its
		// content.
		return "Value of " + type + " {" + getValue() + '}';
	}

	protected final boolean canModify() {
		return !readOnly;
	}

	@Override
	public final boolean isMutable() {
		return !readOnly;
	}

	@Override
	public final void freeze() {
		readOnly = true;
	}
}
