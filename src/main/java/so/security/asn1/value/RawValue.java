/*
 * Keeps a raw byte array for a RawType. encode and decode give the rule no type, only the bytes,
 * through setRaw and getRaw.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.RawType;

public class RawValue extends AbstractObjectASN1Value<RawType, byte[]> {
	public RawValue(RawType type) {
		super(type);
	}

	public RawValue(RawType type, byte[] value) {
		super(type, value);
	}

	public RawValue(RawType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		// Freeze comes last because decode writes through setValue.
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.setRaw(out, getValue());
	}

	@Override
	public final byte[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Only the input is passed, so what is read depends on the rule alone.
		byte[] value = encodingRule.getRaw(in);
		setValue(value);
		return value;
	}
}
