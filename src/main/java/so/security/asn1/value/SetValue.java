package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.SetType;

/**
 * A value with a SETType. 
 */
public class SetValue extends AbstractObjectASN1Value<SetType, ASN1Value[]> {

	/**
	 * Constructs.
	 * @param type Not null type
	 */
	public SetValue(SetType type) { super(type); }
	
	/**
	 * Constructs.
	 * @param type Not null type
	 * @param value Not null value 
	 */
	public SetValue(SetType type, ASN1Value[] value) {
		super(type, value);
	}
	
	/**
	 * Constructs.
	 * <p>
	 * The constructor will read but not releasing the input. 
	 * @param type Not null type.
	 * @param encodingRule Not null encodingRule
	 * @param in Not null input to read value from.
	 * @throws IOException If cannot read the value.
	 */
	public SetValue(SetType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The encoding rule reads the elements; the value is then set once and frozen, so the
		// instance can't be changed later.
		this(type);
		setValue(encodingRule.getSet(in, type));
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putSet(out, type, getValue());
	}

	@Override
	public ASN1Value[] decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Unlike the reading constructor, this doesn't freeze, so the same instance can be decoded
		// again.
		ASN1Value[] value = encodingRule.getSet(in, type);
		setValue(value);
		return value;
	}

}
