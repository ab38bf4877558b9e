/*
 * Wraps an ASN.1 BIT STRING whose content is held as a byte array in the inherited proxy field,
 * and ties it to the encoding framework through the nested MyType and MyValue pair. MyType
 * declares the bit-string component and names MyValue as its value class, and MyValue rebuilds a
 * UniqueIdentifier from decoded bytes. The setter, the getter and the byte-array constructor copy
 * the array, so a caller never shares the held array through them.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.BitStringType;
import so.util.text.WellFormater;

/**
 * RFC 5280
 * <pre>
 * UniqueIdentifier  ::=  BIT STRING
 *</pre>
 *
 */
public class UniqueIdentifier extends AbstractProxyObject<UniqueIdentifier, byte[]> {

	
	private static final String T_NAME = "UniqueIdentifier";
	
	/**
	 * Shared default type named by T_NAME; createType builds the same bit-string structure under a
	 * caller-chosen name.
	 */
	public static final ASN1Type<UniqueIdentifier> UNIQUE_IDENTIFIER_TYPE = new MyType();
	
	public static ASN1Type<UniqueIdentifier> createType(String name) {
		return new MyType(name);
	}
	
	public UniqueIdentifier() {
		super(UNIQUE_IDENTIFIER_TYPE);
		
	}

	public UniqueIdentifier(byte[] id) {
		super(UNIQUE_IDENTIFIER_TYPE);
		// Routing through setId means this constructor also clones the given array.
		setId(id);
	}


	public UniqueIdentifier(Input in) throws IOException {
		super(UNIQUE_IDENTIFIER_TYPE, in);
	}

	public UniqueIdentifier(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(UNIQUE_IDENTIFIER_TYPE, encodingRule, in);
	}
	
	@Override
	protected UniqueIdentifier copyImpl(byte[] proxy) {
		// The constructor clones proxy, so the copy gets its own array.
		return new UniqueIdentifier(proxy);
	}
	
	public final void setId(byte[] id) {
		canModify();
		// Cloning keeps later writes to the caller's array out of this object; null stays null.
		this.proxy = id != null ? id.clone() : null;
	}
	
	public byte[] getId() {
		return proxy != null ? proxy.clone() : null;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		String s = "";
		if (proxy != null) 
			s = WellFormater.printHex("	", false, 0, proxy , 0, proxy.length);  
		return T_NAME + ": \n	" + s;
	}

	private static class MyType extends AbstractProxyObject.AbstractMyType<UniqueIdentifier, byte[]> {

		MyType() {
			this(T_NAME);
		}
		
		MyType(String name) {
			super(UniqueIdentifier.class, BitStringType.newInstanceBytes(name));
			
		}

		@Override
		protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<UniqueIdentifier, byte[]>, UniqueIdentifier, byte[]>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<UniqueIdentifier, byte[]>, UniqueIdentifier, byte[]> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, UniqueIdentifier, byte[]> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected UniqueIdentifier build(byte[] proxy) {
			return new UniqueIdentifier(proxy);
		}
		
	}


	
}
