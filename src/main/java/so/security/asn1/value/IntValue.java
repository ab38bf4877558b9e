/*
 * Holds an INTEGER as a primitive int for an IntegerType<Integer>, written with putInt and read
 * with getInt. The int is 0 when only the type is given, and the Integer setValue defers to
 * setIntValue, which enforces the read-only flag.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.IntegerType;

public class IntValue extends AbstractNamedValue<IntegerType<Integer>, Integer> {
	private int value;

	public IntValue(IntegerType<Integer> type) {
		super(type);
	}

	public IntValue(IntegerType<Integer> type, int value) {
		super(type);
		this.value = value;
	}

	public IntValue(IntegerType<Integer> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		// Reads straight into the field instead of calling decode. No read-only check is needed
		// here, since freeze runs only afterwards.
		value  = encodingRule.getInt(in, type);
		freeze();
	}

	public final int getIntValue() {
		return value;
	}

	@Override
	public final Integer getValue() {
		return value;
	}

	public final void setIntValue(int value) throws IOException {
		if (!canModify()) throw new IOException("The value is read only and cannot be modified");
		this.value = value;
	}

	@Override
	public void setValue(Integer value) throws IOException {
		// Unboxing a null Integer throws NullPointerException.
		setIntValue(value);
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putInt(out, type, value);
	}

	@Override
	public final Integer decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		int value = encodingRule.getInt(in, type);
		// The input is already consumed when setIntValue throws IOException on a frozen value.
		setIntValue(value);
		return value;
	}
}
