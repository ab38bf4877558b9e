/*
 * Holds a BOOLEAN for a BooleanType. The value is boxed to Boolean in storage and is written and
 * read through the rule's putBoolean and getBoolean.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.BooleanType;

public class BooleanValue extends AbstractObjectASN1Value<BooleanType, Boolean> {
	public BooleanValue(BooleanType type) {
		super(type);
	}

	public BooleanValue(BooleanType type, boolean value) {
		super(type, value);
	}

	public BooleanValue(BooleanType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		// Order matters: decode writes through setValue, which would fail after freeze.
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putBoolean(out, type, getValue());
	}

	@Override
	public final Boolean decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// A primitive is read and autoboxed when it is stored and returned.
		boolean value = encodingRule.getBoolean(in, type);
		setValue(value);
		return value;
	}
}
