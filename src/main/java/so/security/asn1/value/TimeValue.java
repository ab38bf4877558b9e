package so.security.asn1.value;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.TimeType;

/**
 * ASN.1 Value with of time.
 */
public class TimeValue extends AbstractObjectASN1Value<TimeType, Date> {
	
	/**
	 * Constructs an value without a value.
	 * @param type Not null
	 */
	public TimeValue(TimeType type) { super(type); }
	
	/**
	 * Constructs an instance with a value.
	 * @param type Not null.
	 * @param value Not null (If needs a not null time).
	 */
	public TimeValue(TimeType type, Date value) {
		super(type, value);
	}
	
	/**
	 * Constructs an instance from an input.
	 * <p>
	 * The constructor will read but not releasing the input.
	 * @param type Not null
	 * @param encodingRule Not null.
	 * @param in Not null
	 * @throws IOException If cannot read the value.
	 */
	public TimeValue(TimeType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		// The encoding rule turns the encoded time into a Date; the value is set once and then
		// frozen.
		setValue(encodingRule.getTime(in, type));
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putTime(out, type, getValue());
	}

	@Override
	public final Date decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// Stores the decoded Date in this instance and also returns it.
		Date value = encodingRule.getTime(in, type);
		setValue(value);
		return value;
	}


}
