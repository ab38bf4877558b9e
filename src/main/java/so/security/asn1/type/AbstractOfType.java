/*
 * Base for a type whose value is an array of element values, all built from one prototype element
 * type, with optional size bounds min and max (-1 when not given). When building values, set wraps
 * each plain value through the prototype's getValue, setValues wraps the array in this type's own
 * value, and encodeValues writes it. When reading, getValues and values decode one value of this
 * type from input and unwrap each element to its plain value, returning either a list or a typed
 * array.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;

public abstract class AbstractOfType<V> extends AbstractASN1Type<ASN1Value<V>[]> {
	
	/**
	 * Raw array class handed to the superclass as the value class.
	 */
	private static final Class CLASS = ASN1Value[].class;
	
	protected final ASN1Type<V> type;
	
	/**
	 * Exposed through getMin and getMax; the constructors without bounds set both to -1.
	 */
	private final int min;
	private final int max;
	
	protected AbstractOfType(ASN1Type.Type type, ASN1Type<V> prototype) {
		this(type, null, prototype);
	}
	
	protected AbstractOfType(ASN1Type.Type type, int min, int max, ASN1Type<V> prototype) {
		this(type, null, min, max, prototype);
	}
	
	protected AbstractOfType(ASN1Type.Type type, String name, ASN1Type<V> prototype) {
		this(type, name, -1, -1, prototype);
	}
	
	protected AbstractOfType(ASN1Type.Type type, String name, int min, int max, ASN1Type<V> prototype) {
		super(CLASS, name, type);
		
		this.type = prototype;
		
		this.min = min;
		this.max = max;
	}
	
	public int getMin() {
		return min;
	}
	
	public int getMax() {
		return max;
	}
	
	public final ASN1Type<V> getPrototype() {
		return type;
	}
	
	/**
	 * Keeps the order of the arguments and converts every element, null included, through the
	 * prototype.
	 */
	public ASN1Value<V>[] set(V ... values) throws IOException {
		List<ASN1Value<V>> v = new ArrayList<ASN1Value<V>>();
		
		for (V value : values) {
			ASN1Value<V> asn1Value = type.getValue(value);
			v.add(asn1Value);
		}
		
		return v.toArray(new ASN1Value[v.size()]);
	}
	
	public ASN1Value<ASN1Value<V>[]> setValues(V ... values) throws IOException {
		ASN1Value<V>[] asn1Values = this.set(values);
		
		return getValue(asn1Values);
	}
	
	public void encodeValues(ASN1EncodingRule encodingRule, Output out, V ... values) throws IOException {
		ASN1Value<V>[] asn1Values = this.set(values);
		
		this.encode(encodingRule, out, asn1Values);
	}
	
	public List<V> getValues(ASN1EncodingRule encodingRule, Input in) throws IOException {
		ASN1Value<ASN1Value<V>[]> asn1Value = getValue(encodingRule, in);
		ASN1Value<V>[] values = asn1Value.getValue();
		
		List<V> rval = new ArrayList<V>();
		
		for (ASN1Value<V> asnv : values) {
			rval.add(asnv.getValue());
		}
		
		return rval;
	}
	
	@SuppressWarnings("unchecked")
	public V[] values(ASN1EncodingRule encodingRule, Input in) throws IOException {
		ASN1Value<ASN1Value<V>[]> asn1Value = getValue(encodingRule, in);
		ASN1Value<V>[] values = asn1Value.getValue();
		
		V[] rval = null;
		
		// The array is created with the prototype's value class so callers get, for example, a
		// String array; a value class of Object gives a plain Object array.
		Class<V> valueClass = type.getValueClass();
		
		if (valueClass == Object.class) {
			rval = (V[]) new Object[values.length];
		}
		else {
			rval = (V[]) Array.newInstance(valueClass, values.length);
		}
		
		for (int i = 0; i < values.length; i++) {
			rval[i] = values[i].getValue();
		}
		
		return rval;
	}
	
}
