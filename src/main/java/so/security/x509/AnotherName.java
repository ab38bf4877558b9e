/*
 * Holds an other-name entry: a type OID plus a value kept as an undecoded ASN.1 object, encoded as
 * a SEQUENCE whose value component carries tag 0. The nested MyType declares that layout, and
 * MyValue moves the two fields to and from the framework's component values. Encoding refuses an
 * instance with no value. Callers read the value either as raw bytes or decoded with a type they
 * choose through load.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceType;

public class AnotherName extends AbstractSeqObject<AnotherName> {

	private static final String T_NAME = "AnotherName";
	
	public static final ASN1Type<AnotherName> ANOTHER_NAME_TYPE = new MyType();
	
	/* User defined type */
	private OID typeId;
	/**
	 * Encoded value of the type named by typeId; null until set or decoded.
	 */
	private ASN1Object raw;
		
	
	/** Constructor of the class. */
	public AnotherName() {
		super(ANOTHER_NAME_TYPE);
	}
	
	
	/** Constructor of the class. */
	private AnotherName(OID typeId, ASN1Object raw) {
		super(ANOTHER_NAME_TYPE);
		this.typeId = typeId;
		this.raw = raw;
	}
	
	/** Constructor of the class. */
	public AnotherName(OID typeId, byte[] value) {
		super(ANOTHER_NAME_TYPE);
		this.typeId = typeId;
		// The bytes are wrapped via getDerEncoded, so later getValue calls return encoded bytes
		// from this object.
		this.raw = ASN1ObjectType.getDerEncoded(value);
	}
				
	/** Constructor of the class. */
	public AnotherName(Input in) throws IOException {
		super(ANOTHER_NAME_TYPE, in);
	}


	/** Constructor of the class. */
	public AnotherName(ASN1EncodingRule encodingRule, Input in) 
			throws IOException {
		super(ANOTHER_NAME_TYPE, encodingRule, in);
	}
	
	
	@Override
	public AnotherName copy() throws IOException {
		// Rebuilds the value from its raw bytes through the byte-array constructor rather than
		// sharing the raw object.
		return new AnotherName(typeId, getValue());
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("type-id", typeId);
		visitor.element("value", raw);
	}

	
	/** Get type id. */
	public OID getTypeId() {
		return typeId;
	}
	
	/** Set type id. */
	public void setTypeId(OID typeId) {
		canModify();
		this.typeId = typeId;
	}

	/** Get value. */
	public byte[] getValue() {
		return (raw != null) ? raw.getRaw() : null;
	}

	/** Set value. */
	public void setValue(byte[] value) {
		canModify();
		this.raw = ASN1ObjectType.getDerEncoded(value);
	}
	
	/**
	 * Decodes the stored value with the caller's type, so the caller must choose a type that
	 * matches typeId. Returns null when no value is set.
	 */
	public <V> V load(ASN1Type<V> type) throws IOException {
		if (raw != null) {
			return raw.decode(type).getValue();
		}
		return null;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME).append(" : ").append(typeId).append("\n\t");
		if (raw != null) {
			sb.append(raw.toString());
		}
		return sb.toString();
	}
	
	
	private static class MyType 
			extends AbstractSeqObject.AbstractMyType<AnotherName> {

		MyType() {
			this(T_NAME);
		}
		
		MyType(String name) {
			// The value component wraps an unparsed ASN.1 object in tag number 0; both components
			// are plain comp entries, not opt.
			super(AnotherName.class, name,
					AbstractComponentsASN1Type.comp("type-id", OIDType.OID_TYPE),
					AbstractComponentsASN1Type.comp("value", AbstractComponentsASN1Type.tag(ASN1ObjectType.ASN1_OBJECT_TYPE, 0)));
		}
		
		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractMyType<AnotherName>, AnotherName>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractMyType<AnotherName>, AnotherName> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue
			extends AbstractSeqObject.AbstractMyValue<MyType, AnotherName> {
		
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule,
				AnotherName value) throws IOException {
			ASN1Object raw = value.raw;
			// Encoding needs a value, so an instance built with the no-argument constructor and
			// never given one fails here; typeId is passed on without a check.
			if (raw == null) {
				throw new IOException("Missing value");
			}
			return new Object[] {value.typeId, raw};
		}

		@SuppressWarnings("unchecked")
		@Override
		protected AnotherName decodeValue(ASN1EncodingRule encodingRule,
				AnotherName value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// Reads the OID at position 0 and the tagged object at position 1, then fills the
			// given instance directly or creates one through the private constructor.
			OID typeId = seqType.get(OID.class, 0, false, it);
			ASN1Object raw = seqType.get(ASN1Object.class, 1, false, it);
			if (value != null) {
				value.typeId = typeId;
				value.raw = raw;
			} else {
				value = new AnotherName(typeId, raw);
			}
			return value;
		}
	}
}
