/*
 * Represents a GeneralizedTime as a Date, while on the wire it is a string value wrapped in the
 * type's tagged type. encode formats the Date to text with the type, builds the inner string value
 * and wraps it in the tagged value. decode reverses these steps.
 */
package so.security.asn1.value;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.GeneralizedTimeType;

public class GeneralizedTimeValue extends AbstractObjectASN1Value<GeneralizedTimeType, Date> {
	public GeneralizedTimeValue(GeneralizedTimeType type) {
		super(type);
	}

	public GeneralizedTimeValue(GeneralizedTimeType type, Date value) {
		super(type, value);
	}

	public GeneralizedTimeValue(GeneralizedTimeType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		String value = type.encode(getValue());
		// The inner type of the tagged type builds the string value, and the tagged type then
		// wraps that; the outer wrapper is what gets encoded.
		ASN1Value<String> asnVal = ((GeneralizedTimeType)type).getTaggedType().getTaggedType().getValue(value);
		ASN1Value<ASN1Value<String>> tagValue = ((GeneralizedTimeType)type).getTaggedType().getValue(asnVal);
		tagValue.encode(encodingRule, out);
	}

	@Override
	public final Date decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The value read here wraps the inner string value, so two getValue calls are needed to
		// reach the text before the type parses it into a Date.
		ASN1Value<ASN1Value<String>> val = ((GeneralizedTimeType)type).getTaggedType().getValue(encodingRule, in);
		String sValue = val.getValue().getValue();
		Date value = type.decode(sValue);
		setValue(value);
		return value;
	}
}
