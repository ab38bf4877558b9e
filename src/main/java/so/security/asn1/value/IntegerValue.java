/*
 * Integer value that is generic over the Number subclass its IntegerType reports; only BigInteger,
 * Byte, Short, Integer and Long are accepted. The constructor turns that class into a byte width,
 * sizeOf, which is handed to putInteger and getInteger on every encode and decode. Any other class
 * is refused with IllegalArgumentException.
 */
package so.security.asn1.value;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.IntegerType;

public class IntegerValue<I extends Number> extends AbstractObjectASN1Value<IntegerType<I>, I> {
	/**
	 * The position in this list defines the width, so the order must stay as is.
	 */
	private static final List<Class> SUPPORTED = Collections.unmodifiableList(Arrays.asList(BigInteger.class, Byte.class, Short.class, Integer.class, Long.class));
	private final Class<I> prototype;
	private final int sizeOf;

	public IntegerValue(IntegerType<I> type) {
		// The cast selects the two-argument constructor, so the class check still runs, with a
		// null value.
		this(type, (I)null);
	}

	public IntegerValue(IntegerType<I> type, I value) {
		super(type, value);
		prototype = type.getValueClass();
		// For example, Short sits at index 2, so sizeOf is 1 << 1 = 2; Long sits at index 4,
		// giving 1 << 3 = 8.
		int index = SUPPORTED.indexOf(prototype);
		// byte width of the fixed-size classes (1, 2, 4, 8); -1 for BigInteger
		if (index == -1)
			throw new IllegalArgumentException("Support only integer classes");
		else if (index > 0)
			sizeOf = 1 << (index - 1);
		else
			sizeOf = -1;
	}

	public IntegerValue(IntegerType<I> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		this(type);
		decode(encodingRule, in);
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putInteger(out, type, sizeOf, getValue());
	}

	@Override
	public final I decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		I value = encodingRule.getInteger(in, type, sizeOf);
		setValue(value);
		return value;
	}
}
