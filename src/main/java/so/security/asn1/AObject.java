/*
 * Base for ASN.1 values that encode and decode themselves. Each encode or decode overload ends in
 * the ASN1Type held in type and passes this object as the value, so the type and the rule do the
 * byte work. Overloads map streams, byte arrays and DER defaults onto the Input and Output forms.
 * freeze clears a mutable flag on one object. deepFreeze clears it across a whole graph by walking
 * it with a Visitor that subclasses drive through visit and the visiting helper. Static copy
 * helpers make deep copies of values, lists and arrays.
 */
package so.security.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import so.security.asn1.x690.der.DerEncodingRule;

public abstract class AObject<V extends AObject> {
	protected final ASN1Type<V> type;
	private boolean mutable = true;

	protected AObject(ASN1Type<V> type) {
		this.type = type;
	}

	/**
	 * The type must be assigned before decoding, since decode dispatches through it.
	 */
	protected AObject(ASN1Type<V> type, Input in) throws IOException {
		this.type = type;
		derDeccode(in);
	}

	protected AObject(ASN1Type<V> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		this.type = type;
		decode(encodingRule, in);
	}

	public abstract V copy() throws IOException;

	public abstract void visit(Visitor visitor);

	public static <V extends AObject<V>> V copy(V src) throws IOException {
		return src != null ? src.copy() : null;
	}

	public static byte[] copy(byte[] src) {
		return src != null ? src.clone() : null;
	}

	/**
	 * Null and empty lists are returned as given, not copied; otherwise each element is
	 * deep-copied into a new ArrayList.
	 */
	public static <V extends AObject<V>> List<V> copy(List<V> elements) throws IOException {
		if( elements != null && !elements.isEmpty() ) {
			List<V> rval = new ArrayList<V>(elements.size());

			for( V v : elements )
				rval.add(copy(v));
			return rval;
		} else
			return elements;
	}

	/**
	 * The array is cloned first so the result keeps the runtime component type, then each slot is
	 * replaced by a deep copy.
	 */
	public static <V extends AObject<V>> V[] copy(V[] elements) throws IOException {
		if( elements != null && elements.length != 0 ) {
			V[] rval = elements.clone();

			for( int i = 0; i < rval.length; i++ )
				rval[i] = copy(rval[i]);
			return rval;
		} else
			return elements;
	}

	/**
	 * Shallow: the new array holds the same element objects.
	 */
	public static <V extends AObject<V>> V[] clone(V[] elements) {
		if( elements != null && elements.length != 0 )
			return elements.clone();
		else
			return elements;
	}

	/**
	 * With fireElements the whole array is reported once under the name elements; then each
	 * element is reported under a 1-based name such as [1], [2].
	 */
	protected void visiting(Visitor visitor, boolean fireElements, Object... elements) {
		if( fireElements )
			visitor.element("elements", elements);
		if( elements == null || elements.length == 0 )
			return;

		StringBuilder sb = new StringBuilder();
		sb.append('[');

		int index = 0;
		for( Object element : elements ) {
			// Keeps the leading [ and drops the previous index.
			sb.setLength(1);
			sb.append(++index).append(']');
			visitor.element(sb.toString(), element);
		}
	}

	public final void freeze() {
		mutable = false;
	}

	/**
	 * The identity map records objects already started, so shared or cyclic references are frozen
	 * once and start answers false on a repeat; equal but distinct objects are still each frozen.
	 */
	public final void deepFreeze() {
		@SuppressWarnings("rawtypes")
		Visitor visitor = new Visitor() {
			private final Map<AObject, Boolean> used = new IdentityHashMap<AObject, Boolean>();

			@SuppressWarnings("unchecked")
			public boolean start(String myName, AObject current) {
				if( used.put(current, true) != null )
					return false;

				current.freeze();
				return true;
			}

			public void element(String name, Object value) {
				// Freezing spreads only through element values that are themselves AObject
				// instances.
				if( value instanceof AObject )
					((AObject<?>)value).visit(this);

			}

			public void end(AObject current) {
			}
		};
		visit(visitor);
	}

	public boolean isMutable() {
		return mutable;
	}

	protected final void canModify() {
		if( !mutable )
			throw new IllegalStateException("Cannot modify freezed object");
	}

	@SuppressWarnings("unchecked")
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		type.encode(encodingRule, out, (V)this);
	}

	/**
	 * An OutputStream that already implements Output is used directly rather than wrapped.
	 */
	public final void encode(ASN1EncodingRule encodingRule, OutputStream out) throws IOException {
		Output output;
		if( out instanceof Output )
			output = (Output)out;
		else
			output = new StreamOutput(out);

		encode(encodingRule, output);
	}

	public final byte[] encode(ASN1EncodingRule encodingRule) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		encode(encodingRule, new StreamOutput(baos));
		return baos.toByteArray();
	}

	public final void derEncode(Output out) throws IOException {
		encode(DerEncodingRule.INSTANCE, out);
	}

	public final void derEncode(OutputStream out) throws IOException {
		encode(DerEncodingRule.INSTANCE, out);
	}

	public final byte[] derEncode() throws IOException {
		return encode(DerEncodingRule.INSTANCE);
	}

	@SuppressWarnings("unchecked")
	public final void decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		type.decode(encodingRule, in, (V)this);
	}

	public final void decode(ASN1EncodingRule encodingRule, InputStream in) throws IOException {
		Input input;
		if( in instanceof Input )
			input = (Input)in;
		else {
			// Other streams are read to end into memory; a read of zero bytes pauses 10 ms and
			// retries, so the call returns only at end of stream.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = in.read(buf);
			while( len != -1 ) {
				if( len == 0 ) {
					try {
						Thread.sleep(10);
					} catch( InterruptedException ex ) {
					}
				} else
					baos.write(buf, 0, len);

				len = in.read(buf);
			}
			buf = baos.toByteArray();
			input = new ByteBufferInput(ByteBuffer.wrap(buf));
		}

		decode(encodingRule, input);
	}

	public final void decode(ASN1EncodingRule encodingRule, byte[] content) throws IOException {
		decode(encodingRule, new ByteBufferInput(ByteBuffer.wrap(content)));
	}

	public final void derDeccode(Input in) throws IOException {
		decode(DerEncodingRule.INSTANCE, in);
	}

	public final void derDecode(InputStream in) throws IOException {
		decode(DerEncodingRule.INSTANCE, in);
	}

	public final void derDecode(byte[] content) throws IOException {
		decode(DerEncodingRule.INSTANCE, content);
	}

	public interface Visitor {
		boolean start(String name, AObject obj);

		void element(String name, Object obj);

		void end(AObject obj);
	}
}
