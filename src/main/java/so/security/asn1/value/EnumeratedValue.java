/*
 * Keeps an ENUMERATED value as a primitive int, which is 0 when only the type is given. The
 * Integer getValue and setValue box or unbox and defer to the int forms, so the read-only check
 * lives in setValue(int) alone.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.EnumeratedType;

public class EnumeratedValue extends AbstractNamedValue<EnumeratedType, Integer> {
	private int value;

	public EnumeratedValue(EnumeratedType type) {
		super(type);
	}

	public EnumeratedValue(EnumeratedType type, int value) {
		super(type);
		this.value = value;
	}

	public EnumeratedValue(EnumeratedType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		freeze();
	}

	public final int getIntValue() {
		return value;
	}

	@Override
	public final Integer getValue() {
		return value;
	}

	public final void setValue(int value) throws IOException {
		if (!canModify()) throw new IOException("Read only");
		this.value = value;
	}

	@Override
	public void setValue(Integer value) throws IOException {
		// A null Integer fails on unboxing with NullPointerException before the read-only check.
		setValue(value.intValue());
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putEnumerated(out, type, value);
	}

	@Override
	public final Integer decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// This local shadows the field; only setValue stores it, and that throws IOException on a
		// frozen value after the input was read.
		int value = encodingRule.getEnumerated(in, type);
		setValue(value);
		return value;
	}
}
