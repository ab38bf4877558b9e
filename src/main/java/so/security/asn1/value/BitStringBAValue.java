/*
 * Holds a bit string as a BitArray and writes and reads it through the encoding rule's
 * BitArray-specific putBitStringBA and getBitStringBA, passing its BitStringType along.
 * BitStringValue handles the byte-array form.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.BitArray;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.BitStringType;

public class BitStringBAValue extends AbstractObjectASN1Value<BitStringType<BitArray>, BitArray> {
	public BitStringBAValue(BitStringType<BitArray> type) {
		super(type);
	}

	public BitStringBAValue(BitStringType<BitArray> type, BitArray value) {
		super(type, value);
	}

	public BitStringBAValue(BitStringType<BitArray> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		// decode stores through setValue, so freeze has to follow it; freezing first would make
		// decode throw IOException.
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putBitStringBA(out, type, getValue());
	}

	@Override
	public final BitArray decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The input is read before setValue checks the read-only flag.
		BitArray value = encodingRule.getBitStringBA(in, type);
		setValue(value);
		return value;
	}
}
