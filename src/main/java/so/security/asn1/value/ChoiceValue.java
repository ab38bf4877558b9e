/*
 * Holds the alternative present in a CHOICE as an ASN1Value, whose own type identifies which
 * alternative it is. setValue accepts only values whose type is one of the ChoiceType's
 * alternatives, and decode stores through setValue, so decoded alternatives are checked too.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.ChoiceType;

public class ChoiceValue extends AbstractObjectASN1Value<ChoiceType, ASN1Value> {
	public ChoiceValue(ChoiceType type) {
		super(type);
	}

	public ChoiceValue(ChoiceType type, ASN1Value value) {
		super(type, value);
	}

	public ChoiceValue(ChoiceType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void setValue(ASN1Value value) throws IOException {
		ASN1Type<?> valueType = value.getType();
		// The code treats -1 from indexOf as "not an alternative". This membership check runs
		// before the read-only check in super.setValue.
		if (type.indexOf(valueType) == -1)
			throw new IOException("Missing in choice " + valueType);
		super.setValue(value);
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putChoice(out, type, getValue());
	}

	@Override
	public final ASN1Value decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The rule picks and decodes the alternative from the input.
		ASN1Value value = encodingRule.getChoice(in, type);
		setValue(value);
		return value;
	}
}
