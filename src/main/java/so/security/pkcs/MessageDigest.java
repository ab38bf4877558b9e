/*
 * Wraps a byte array as an ASN.1 OCTET STRING. The superclass keeps the bytes in its proxy field.
 * MyType pairs this class with an OctetStringType, and MyValue.build turns decoded bytes back into
 * an instance.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OctetStringType;

public class MessageDigest extends AbstractProxyObject<MessageDigest, byte[]> {
	private static final String T_NAME = "MessageDigest";
	
	public static final ASN1Type<MessageDigest> MESSAGE_DIGEST_TYPE = new MyType();
	public static ASN1Type<MessageDigest> getType() { return MESSAGE_DIGEST_TYPE; }

	public MessageDigest() {
		super(MESSAGE_DIGEST_TYPE);
	}
	public MessageDigest(byte[] digest) {
		super(MESSAGE_DIGEST_TYPE, digest);
	}
	public MessageDigest(Input in) throws IOException {
		super(MESSAGE_DIGEST_TYPE, in);
	}
	public MessageDigest(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(MESSAGE_DIGEST_TYPE, encodingRule, in);
	}

	@Override
	protected MessageDigest copyImpl(byte[] proxy) {
		return new MessageDigest(proxy);
	}

	/**
	 * Returns the stored array itself, so writes into it change what this object holds.
	 */
	public byte[] getDigest() { return proxy; }
	public void setDigest(byte[] digest) {
		// canModify is checked before the proxy is replaced.
		canModify();
		proxy = digest;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	private static class MyType extends AbstractMyType<MessageDigest, byte[]> {
		MyType() {
			this(T_NAME);
		}
		
		MyType(String tName) {
			// Uses a single OctetStringType rather than a component list, since the whole value is
			// one octet string.
			super(MessageDigest.class, new OctetStringType(tName));
		}
		
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<MessageDigest, byte[]>, MessageDigest, byte[]>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<MessageDigest, byte[]>, MessageDigest, byte[]> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, MessageDigest, byte[]> {
		MyValue(MyType type) {
			super(type);
		}
		@Override
		protected MessageDigest build(byte[] proxy) {
			// Builds the instance from the decoded bytes through the array constructor.
			return new MessageDigest(proxy);
		}
	}
}
