/*
 * Holds an ASN1Object as the value of an ASN1ObjectType. Encoding is handed to the stored object
 * itself, and decoding asks the encoding rule for a whole ASN1Object.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.ASN1ObjectType;

public class ASN1ObjectValue extends AbstractObjectASN1Value<ASN1ObjectType, ASN1Object> {
	public ASN1ObjectValue(ASN1ObjectType type) {
		super(type);
	}

	public ASN1ObjectValue(ASN1ObjectType type, ASN1Object value) {
		super(type, value);
	}

	/**
	 * Freeze must come after decode, because decode stores through setValue, which throws
	 * IOException once the value is frozen.
	 */
	public ASN1ObjectValue(ASN1ObjectType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		// Needs a stored object; with the one-argument constructor this stays null until setValue
		// or decode runs.
		getValue().encode(encodingRule, out);
	}

	@Override
	public final ASN1Object decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		ASN1Object value = encodingRule.getASN1Object(in);
		setValue(value);
		return value;
	}
}
