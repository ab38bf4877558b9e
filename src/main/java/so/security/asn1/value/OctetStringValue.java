/*
 * Holds an OCTET STRING as a byte array for an OctetStringType, written with putOctetString and
 * read with getOctetString. The decoding constructor reads and then freezes the value.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.OctetStringType;

public class OctetStringValue extends AbstractObjectASN1Value<OctetStringType, byte[]> {
	public OctetStringValue(OctetStringType type) {
		super(type);
	}

	public OctetStringValue(OctetStringType type, byte[] value) {
		super(type, value);
	}

	public OctetStringValue(OctetStringType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		// Freeze must follow decode, or the store inside decode would throw IOException.
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		// With only the type given, the array is null until setValue or decode runs.
		encodingRule.putOctetString(out, type, getValue());
	}

	@Override
	public final byte[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The input is consumed even when the later setValue throws on a frozen value.
		byte[] value = encodingRule.getOctetString(in, type);
		setValue(value);
		return value;
	}
}
