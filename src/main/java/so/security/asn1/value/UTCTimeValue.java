package so.security.asn1.value;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.UTCTimeType;

/**
 * A UTCTime value.
 * <p>
 * Encoded as a string wrapped in the tagged type of its {@link UTCTimeType}.
 */
public class UTCTimeValue extends AbstractObjectASN1Value<UTCTimeType, Date> {

	/**
	 * Constructs an empty instance.
	 * <p>
	 * A value must be set latter.
	 * @param type Not null
	 */
	public UTCTimeValue(UTCTimeType type) { super(type); }
	
	/**
	 * Constructs an instance.
	 * @param type Not null.
	 * @param value Not null. (If need a not null date).
	 */
	public UTCTimeValue(UTCTimeType type, Date value) {
		super(type, value);
	}
	
	/**
	 * Constructs an instance from an input.
	 * <p>
	 * The constructor will read but not releasing the input.<br>
	 * It may be used for composed values.
	 * @param type Not null
	 * @param encodingRule Not null
	 * @param in Not null.
	 * @throws IOException if cannot read an object.
	 */
	public UTCTimeValue(UTCTimeType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		// The value is read as a tagged string value; its inner value holds the textual UTCTime,
		// which type.decode turns into a Date.
		final ASN1Value<ASN1Value<String>> val = type.getTaggedType().getValue(encodingRule, in);
		final String value = val.getValue().getValue();
		setValue(type.decode(value));
		freeze();	
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out)
			throws IOException 
	{
		// Encoding goes the other way: Date to text, then the text into the inner string value,
		// then that into the tagged wrapper, which writes itself.
		final String value = type.encode(getValue());
		final ASN1Value<String> asnVal = type.getTaggedType().getTaggedType().getValue(value);
		final ASN1Value<ASN1Value<String>> tagValue = type.getTaggedType().getValue(asnVal);
		tagValue.encode(encodingRule, out);
	}
	
	@Override
	public final Date decode(ASN1EncodingRule encodingRule, Input in)
			throws IOException 
	{	
		// Same two-level unwrap as in the reading constructor, but the result stays settable.
		final ASN1Value<ASN1Value<String>> val =	type.getTaggedType().getValue(encodingRule, in);
		final String sValue = val.getValue().getValue();
		final Date value = type.decode(sValue);
		setValue(value);
		return value;
	}
}
