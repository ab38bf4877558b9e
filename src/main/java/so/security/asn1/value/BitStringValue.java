/*
 * Holds a bit string as a byte array for a BitStringType<byte[]>, written with putBitString and
 * read with getBitString. The decoding constructor reads and then freezes, leaving the value
 * read-only.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.BitStringType;

public class BitStringValue extends AbstractObjectASN1Value<BitStringType<byte[]>, byte[]> {
	public BitStringValue(BitStringType<byte[]> type) {
		super(type);
	}

	public BitStringValue(BitStringType<byte[]> type, byte[] value) {
		super(type, value);
	}

	public BitStringValue(BitStringType<byte[]> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		// The type goes to the rule with the bytes, so the rule can apply the type's settings.
		encodingRule.putBitString(out, type, getValue());
	}

	@Override
	public final byte[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The input is consumed even if setValue then refuses because the value is frozen.
		byte[] value = encodingRule.getBitString(in, type);
		setValue(value);
		return value;
	}
}
