/*
 * Wraps another ASN1Value under a NamedType, and getValue is delegated to that wrapped value.
 * setValue builds a fresh wrapped value from the NamedType's underlying ASN.1 type. encode and
 * decode hand the whole wrapped value to the rule's putNamedValue and getNamedValue.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.NamedType;

public class NamedValue<V> extends AbstractNamedValue<NamedType<V>, V> {
	/**
	 * Null until setValue or decode runs when only the type is given; getValue and encode rely on
	 * it being set.
	 */
	private ASN1Value<V> typeValue;

	public NamedValue(NamedType<V> type) {
		super(type);
	}

	public NamedValue(NamedType<V> type, ASN1Value<V> typeValue) {
		super(type);
		this.typeValue = typeValue;
	}

	public NamedValue(NamedType<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final V getValue() {
		return typeValue.getValue();
	}

	@Override
	public void setValue(V value) throws IOException {
		if (!canModify()) throw new IOException("Read only");
		// Builds a new inner value each time rather than changing the old one.
		typeValue = type.getAsn1Type().getValue(value);
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putNamedValue(out, type, typeValue);
	}

	@Override
	public final V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Checks the flag itself, since the wrapped value is assigned directly and not through
		// setValue.
		if (!canModify()) throw new IOException("Read only");
		typeValue = encodingRule.getNamedValue(in, type);
		return typeValue.getValue();
	}
}
