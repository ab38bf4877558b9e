/*
 * Represents the ASN.1 NULL value as a proxy object whose payload type is Void, so it carries no
 * data. MyType wraps a NullType named "NULL", and MyValue builds a NullObject from the decoded
 * payload. copy is overridden to return a fresh empty instance, so copying does not go through
 * copyImpl.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.NullType;

public class NullObject
		extends
		AbstractProxyObject<NullObject, Void> {

	private static final String T_NAME = "NULL";
	public static final ASN1Type<NullObject> NULL_TYPE = new MyType();

	public NullObject() {
		super(NULL_TYPE);
	}

	/**
	 * The only value Void can hold is null, so this constructor always receives null.
	 */
	public NullObject(Void v) {
		super(NULL_TYPE, v);
	}

	public NullObject(Input in) throws IOException {
		super(NULL_TYPE, in);
	}

	public NullObject(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(NULL_TYPE, encodingRule, in);
	}

	// ------------------------------------------------------------------------------------------------------

	@Override
	protected NullObject copyImpl(Void id) {
		// copy below builds a new NullObject directly and does not call this method.
		throw new UnsupportedOperationException(); // Never happen!
	}

	@Override
	public NullObject copy() throws IOException {
		return new NullObject();
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	// --------------------------------------------------------------------------------------------------

	private static class MyType
			extends
			AbstractMyType<NullObject, Void> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(NullObject.class, new NullType(name));
		}

		// -----------------------------------------------------------------------------------------------------
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<NullObject, Void>, NullObject, Void>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<NullObject, Void>, NullObject, Void> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	// -----------------------------------------------------------------------------------------------------

	private static class MyValue
			extends
			AbstractMyValue<MyType, NullObject, Void> {

		MyValue(MyType asn1Type) {
			super(asn1Type);
		}

		/**
		 * v is always null here, because Java has no Void instances.
		 */
		@Override
		protected NullObject build(Void v) {
			return new NullObject(v);
		}

	}

}
