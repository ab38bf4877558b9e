package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractCharacterStringType;

/**
 * ASN.1 string value. 
 */
public class StringValue extends AbstractObjectASN1Value<AbstractCharacterStringType, String> {

	/**
	 * 
	 * @param type Not null type.
	 */
	public StringValue(AbstractCharacterStringType type) {
		super(type);
	}
	
	/**
	 * Constructs an instance.
	 * @param type Not null.
	 * @param value Not null. (If need a non null String).
	 */
	public StringValue(AbstractCharacterStringType type, String value) {
		super(type, value);
	}

	/**
	 * Constructs an instance.
	 * <p>
	 * This constructor will read the value but not releasing the input.<br>
	 * It may be used for composed values.
	 * @param type Not null
	 * @param encodingRule Not null
	 * @param in Not null.
	 * @throws IOException if cannot read an object or its length is out of the type's size range.
	 */
	public StringValue(AbstractCharacterStringType type, ASN1EncodingRule encodingRule, Input in)
			throws IOException
	{
		super(type);
		// setValue is called before freeze so a decoded string outside the size range fails with
		// IOException instead of being stored.
		setValue(encodingRule.getString(in, type));
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putString(out, type, getValue());
	}

	@Override
	public final String decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		String value = encodingRule.getString(in, type);
		setValue(value);
		return value;
	}

	@Override
	public void setValue(String value) throws IOException {
		// A max of -1 turns off both bounds, so min is only checked when a max is set.
		final int max = type.getMax();
		// -1 means no size constraint
		if (max != -1) {
			final int min = type.getMin();
			// The length is counted in Java chars, not in encoded octets. A null value fails here
			// when the type has a size constraint.
			final int length = value.length();
			if (max < length) throw new IOException("Too big string " + length + " max = " + max);
			if (length < min) throw new IOException("Too short string " + length + " min = " + min);
		}
		super.setValue(value);
	}

}
