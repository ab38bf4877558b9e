/*
 * Wraps a byte array as an ASN.1 OCTET STRING for an OCSP nonce. The array is kept in the
 * inherited proxy field. MyType pairs the class with an OctetStringType of a given name; the
 * shared OCSP_NONCE_TYPE uses "OCSPNonce", and createType offers the same layout under any other
 * name. MyValue builds a nonce from decoded bytes, copyImpl passes the bytes through the base copy
 * helper, and toString prints them as hex.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OctetStringType;
import so.util.text.WellFormater;

public class OCSPNonce extends
		AbstractProxyObject<OCSPNonce, byte[]> {

	private static final String T_NAME = "OCSPNonce";
	public static final ASN1Type<OCSPNonce> OCSP_NONCE_TYPE = new MyType();

	/**
	 * Builds a new MyType on every call instead of returning the shared OCSP_NONCE_TYPE.
	 */
	public static ASN1Type<OCSPNonce> createType(String name) {
		return new MyType(name);
	}

	// ---------------------------------------------------------------------------------------

	public OCSPNonce() {
		super(OCSP_NONCE_TYPE);
	}

	public OCSPNonce(byte[] id) {
		super(OCSP_NONCE_TYPE, id);
	}

	public OCSPNonce(Input in) throws IOException {
		super(OCSP_NONCE_TYPE, in);
	}

	public OCSPNonce(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(OCSP_NONCE_TYPE, encodingRule, in);
	}

	// ------------------------------------------------------------------------------------------------------

	@Override
	protected OCSPNonce copyImpl(byte[] id) {
		// The bytes go through the base class copy helper before the new nonce is built.
		return new OCSPNonce(copy(id));
	}

	// ------------------------------------------------------------------------------------------------------

	public byte[] getId() {
		// Returns the stored array reference itself, so a caller writing into it changes this
		// nonce.
		return proxy;
	}

	public void setId(byte[] id) {
		canModify();
		// Stores the given reference after canModify passes. It may be null, and toString handles
		// that case.
		proxy = id;
	}

	// ------------------------------------------------------------------------------------------------------

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sBuilder = new StringBuilder(T_NAME).append(" [\n");

		// With a null payload the output is just "OCSPNonce [\n]\n". Otherwise the hex dump covers
		// the whole array, from index 0 to its length.
		if (proxy != null) {
			sBuilder.append(WellFormater.printHex("", false, 0, proxy, 0,
					proxy.length));
		}

		sBuilder.append("]\n");
		return sBuilder.toString();
	}

	// --------------------------------------------------------------------------------------------------

	private static class MyType
			extends
			AbstractMyType<OCSPNonce, byte[]> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(OCSPNonce.class, new OctetStringType(name));
		}

		// -----------------------------------------------------------------------------------------------------
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<OCSPNonce, byte[]>, OCSPNonce, byte[]>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<OCSPNonce, byte[]>, OCSPNonce, byte[]> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	// -----------------------------------------------------------------------------------------------------

	private static class MyValue
			extends
			AbstractMyValue<MyType, OCSPNonce, byte[]> {

		MyValue(MyType asn1Type) {
			super(asn1Type);
		}

		@Override
		protected OCSPNonce build(byte[] v) {
			return new OCSPNonce(v);
		}

	}

}
