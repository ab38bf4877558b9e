/*
 * Holds the components of a SEQUENCE as an array of ASN1Value. Unlike the OF forms, no element
 * check is done here. encode and decode pass the whole array with the SequenceType to putSequence
 * and getSequence.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.SequenceType;

public class SequenceValue extends AbstractObjectASN1Value<SequenceType, ASN1Value[]> {
	public SequenceValue(SequenceType type) {
		super(type);
	}

	public SequenceValue(SequenceType type, ASN1Value[] value) {
		super(type, value);
	}

	public SequenceValue(SequenceType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Starts empty and then decodes; freeze comes last because the store inside decode would
		// otherwise throw IOException.
		this(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putSequence(out, type, getValue());
	}

	@Override
	public final ASN1Value[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Which component goes in which slot is up to the rule and the SequenceType.
		ASN1Value[] value = encodingRule.getSequence(in, type);
		setValue(value);
		return value;
	}
}
