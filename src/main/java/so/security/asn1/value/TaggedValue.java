package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.TaggedType;

/**
 * A TaggedValue is an outer value with a other value in a different ASN1 class. 
 * 
 * @param <V> Value type
 */
public class TaggedValue<V> extends AbstractObjectASN1Value<TaggedType<V>, ASN1Value<V>> {
	
	/**
	 * Constructs an instance without a value.
	 * <p>
	 * The method {@link #setValue(ASN1Value)} has to be called.
	 * @param type Not null
	 */
	public TaggedValue(TaggedType<V> type) {
		super(type);
	}
	
	/**
	 * Constructs an instance.
	 * <p>
	 * The constructor will take the type of the inner object.
	 * @param type Not null
	 * @param value Not null
	 * @throws IOException If cannot cast 
	 */
	public TaggedValue(TaggedType<V> type, V value) throws IOException {
		// Wraps the raw value with the inner type of the tagged type, so callers can pass a plain
		// V.
		this(type, type.getTaggedType().getValue(value));
	}

	/**
	 * Constructs an instance.
	 * @param type Not null
	 * @param value Tagged type. Not null.
	 */
	public TaggedValue(TaggedType<V> type, ASN1Value<V> value) throws IOException {
		super(type, value);
	}
	
	/**
	 * Constructs
	 * <p>
	 * Constructor will read but not releasing input. 
	 * @param type Not null
	 * @param encodingRule Not null
	 * @param in Not null
	 * @throws IOException If cannot read.
	 */
	public TaggedValue(TaggedType<V> type, ASN1EncodingRule encodingRule, Input in)
			throws IOException 
	{
		super(type);
		// decode stores the inner value through setValue; freeze comes after, so the read value is
		// the one that is kept.
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putTagged(out, type, getValue());
	}

	@SuppressWarnings("unchecked")
	@Override
	public final ASN1Value<V> decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The encoding rule reads the outer tag and returns the inner ASN.1 value for the tagged
		// type.
		ASN1Value<V> value = encodingRule.getTagged(in, type);
		setValue(value);
		return value;
	}

}
