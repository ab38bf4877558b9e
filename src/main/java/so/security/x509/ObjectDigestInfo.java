package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.EnumeratedType;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceType;

/**
 * RFC 5755 4.1
 * <pre>
 *    ObjectDigestInfo ::= SEQUENCE {
 *      digestedObjectType  ENUMERATED {
 *        publicKey            (0),
 *        publicKeyCert        (1),
 *        otherObjectTypes     (2) },
 *        -- otherObjectTypes MUST NOT
 *        -- be used in this profile
 *      otherObjectTypeID   OBJECT IDENTIFIER  OPTIONAL,
 *      digestAlgorithm     AlgorithmIdentifier,
 *      objectDigest        BIT STRING
 *    }
 * </pre>
 */
public class ObjectDigestInfo extends AbstractSeqObject<ObjectDigestInfo> {

	private static final String T_NAME = "ObjectDigestInfo";

	/**
	 * This is built before DIGESTED_OBJECT_TYPES is assigned. The MyType constructor must never
	 * read that array, or it would see null.
	 */
	public static final ASN1Type<ObjectDigestInfo> OBJECT_DIGEST_INFO_TYPE = new MyType();

	/**
	 * Names of the digestedObjectType values; the index is the ENUMERATED value, so only 0 to 2
	 * are accepted.
	 */
	private static final String[] DIGESTED_OBJECT_TYPES = { "publicKey", "publicKeyCert", "otherObjectTypes" };

	/**
	 * An Integer lets an absent value be null. Both encode and decode check for null before any
	 * unboxing.
	 */
	private Integer digestedObjectType;
	/** optional */
	private OID otherObjectTypeID;
	private AlgorithmIdentifier digestAlgorithm;
	private byte[] objectDigest;

	/**
	 * Used by decoding and copy; the digest array is stored as given.
	 */
	private ObjectDigestInfo(Integer digestedObjectType, OID otherObjectTypeID, AlgorithmIdentifier digestAlgorithm,
			byte[] objectDigest) {
		super(OBJECT_DIGEST_INFO_TYPE);
		this.digestedObjectType = digestedObjectType;
		this.otherObjectTypeID = otherObjectTypeID;
		this.digestAlgorithm = digestAlgorithm;
		this.objectDigest = objectDigest;
	}

	@Override
	public ObjectDigestInfo copy() throws IOException {
		// Integer and OID are immutable and shared; the algorithm and the digest bytes are copied.
		return new ObjectDigestInfo(digestedObjectType, otherObjectTypeID, copy(digestAlgorithm), copy(objectDigest));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("digestedObjectType", digestedObjectType);
		visitor.element("otherObjectTypeID", otherObjectTypeID);
		visitor.element("digestAlgorithm", digestAlgorithm);
		visitor.element("objectDigest", objectDigest);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME);
		sb.append("\n    DigestedObjectType:");
		// A null or out-of-range value prints as it is instead of indexing past the array. For
		// example, 5 prints "5".
		if (isDigestedObjectType(digestedObjectType)) {
			sb.append(DIGESTED_OBJECT_TYPES[digestedObjectType]);
		} else {
			sb.append(digestedObjectType);
		}
		if (otherObjectTypeID != null) {
			sb.append("\n    OtherObjectTypeID:").append(otherObjectTypeID);
		}
		sb.append("\n    DigestAlgorithm:").append(digestAlgorithm);
		sb.append("\n    ObjectDigest:");
		if (objectDigest != null) {
			for (byte b : objectDigest) {
				// The mask keeps negative bytes to two hex digits: byte -1 prints "ff", not
				// "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
		} else {
			sb.append("null");
		}
		return sb.toString();
	}

	private static boolean isDigestedObjectType(Integer digestedObjectType) {
		// The accepted range comes from the array length. Adding a name to DIGESTED_OBJECT_TYPES
		// widens what encode and decode accept.
		return digestedObjectType != null && digestedObjectType >= 0 && digestedObjectType < DIGESTED_OBJECT_TYPES.length;
	}

	private static class MyType extends AbstractMyType<ObjectDigestInfo> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// otherObjectTypeID is an untagged OPTIONAL; its OBJECT IDENTIFIER tag differs from the
			// SEQUENCE tag of digestAlgorithm, so the decoder can tell whether it is present.
			super(ObjectDigestInfo.class, name,
					AbstractComponentsASN1Type.comp("digestedObjectType", EnumeratedType.ENUMERATED_TYPE),
					AbstractComponentsASN1Type.opt("otherObjectTypeID", OIDType.OID_TYPE),
					AbstractComponentsASN1Type.comp("digestAlgorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.comp("objectDigest", BitStringType.BYTES_TYPE));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<ObjectDigestInfo>, ObjectDigestInfo>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<ObjectDigestInfo>, ObjectDigestInfo> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, ObjectDigestInfo> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, ObjectDigestInfo value) throws IOException {
			// A null digestedObjectType is left to the base, which rejects a missing mandatory
			// component; a value outside the enumeration is refused here.
			if (value.digestedObjectType != null && !isDigestedObjectType(value.digestedObjectType)) {
				throw new IOException("Wrong digestedObjectType " + value.digestedObjectType);
			}
			// Order must match the components declared in MyType.
			return new Object[] { value.digestedObjectType, value.otherObjectTypeID, value.digestAlgorithm,
					value.objectDigest };
		}

		@Override
		protected ObjectDigestInfo decodeValue(ASN1EncodingRule encodingRule, ObjectDigestInfo value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			int pos = 0;
			// pos++ walks the components in declaration order, 0 to 3. Only otherObjectTypeID, at
			// index 1, is read as optional.
			Integer digestedObjectType = seqType.get(Integer.class, pos++, false, it);
			// This also throws on null, unlike the encode side. The value 2 (otherObjectTypes)
			// passes; only values outside 0 to 2 fail.
			if (!isDigestedObjectType(digestedObjectType)) {
				throw new IOException("Wrong digestedObjectType " + digestedObjectType);
			}
			OID otherObjectTypeID = seqType.get(OID.class, pos++, true, it);
			AlgorithmIdentifier digestAlgorithm = seqType.get(AlgorithmIdentifier.class, pos++, false, it);
			byte[] objectDigest = seqType.get(byte[].class, pos++, false, it);

			// An existing object is filled in place, after canModify(); otherwise a new one is
			// built.
			if (value != null) {
				value.canModify();
				value.digestedObjectType = digestedObjectType;
				value.otherObjectTypeID = otherObjectTypeID;
				value.digestAlgorithm = digestAlgorithm;
				value.objectDigest = objectDigest;
			} else {
				value = new ObjectDigestInfo(digestedObjectType, otherObjectTypeID, digestAlgorithm, objectDigest);
			}
			return value;
		}
	}
}
