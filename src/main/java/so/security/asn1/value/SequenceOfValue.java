/*
 * Holds the elements of a SEQUENCE OF as an array of ASN1Value. The array constructor checks each
 * element against the type's prototype, and encoding and decoding go through the rule's
 * putSequenceOf and getSequenceOf with the whole array.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.SequenceOfType;

public class SequenceOfValue<V> extends AbstractObjectASN1Value<SequenceOfType<V>, ASN1Value<V>[]> {
	public SequenceOfValue(SequenceOfType<V> type) {
		super(type);
	}

	public SequenceOfValue(SequenceOfType<V> type, ASN1Value<V>[] value) {
		super(type, value);
		ASN1Type<V> prototype = type.getPrototype();
		// An element passes only if its type equals the prototype's type and both report the same
		// value class; the first mismatch throws IllegalArgumentException, and an empty array
		// passes.
		for (ASN1Value<V> val : value)
			if (!prototype.getType().equals(val.getType()) || !prototype.getValueClass().equals(val.getType().getValueClass()))
				throw new IllegalArgumentException("Wrong type of value.");
	}

	public SequenceOfValue(SequenceOfType<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Decoded arrays are stored through setValue, which does no element check.
		this(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putSequenceOf(out, type, getValue());
	}

	@Override
	public final ASN1Value<V>[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		ASN1Value<V>[] value = encodingRule.getSequenceOf(in, type);
		setValue(value);
		return value;
	}
}
