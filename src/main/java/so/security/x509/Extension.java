package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BooleanType;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceType;
import so.security.x509.extensions.ExtensionOIDInfo;

/**
 * RFC 5280
 * <pre>
 *    Extension  ::=  SEQUENCE  {
 *      extnID      OBJECT IDENTIFIER,
 *      critical    BOOLEAN DEFAULT FALSE,
 *      extnValue   OCTET STRING
 *                  -- contains the DER encoding of an ASN.1 value
 *                  -- corresponding to the extension type identified
 *                  -- by extnID
 *    }
 *</pre>
 *
 * A plain Extension holds the extnValue octets of an extension with no registered class. The
 * registered extensions (AbstractExtension subclasses) share this type and supply the octets
 * through encodeRaw(); decoding builds the registered subclass when the extnID has an
 * ExtensionOIDInfo in the OIDRegistry.
 */
public class Extension extends AbstractSeqObject<Extension> {

	private static final String T_NAME = "Extension";

	/**
	 * Shared by plain and registered extensions, so all of them encode through the same MyValue.
	 */
	public static final ASN1Type<Extension> EXTENSION_TYPE = new MyType();

	private OID extnID;

	private boolean critical;

	/**
	 * The octets of a plain extension; null for a subclass, which encodes its own content.
	 */
	private byte[] extnValue;

	/**
	 * Used by every registered extension class. The content is not read here: a subclass sets its
	 * own fields only after this constructor returns.
	 */
	protected Extension(OID extnID, boolean critical) {
		// extnValue stays null here, and a plain extension sets it right after, in the private
		// constructor.
		super(EXTENSION_TYPE);
		this.extnID = extnID;
		this.critical = critical;
	}

	/**
	 * An extension whose OID has no registered class, kept as its raw extnValue octets.
	 */
	private Extension(OID extnID, boolean critical, byte[] extnValue) {
		this(extnID, critical);
		this.extnValue = extnValue;
	}

	@Override
	public Extension copy() throws IOException {
		// The copy is always a plain Extension built from extnValue.
		return new Extension(extnID, critical, copy(extnValue));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("extnID", extnID);
		visitor.element("critical", critical);
		visitor.element("extnValue", extnValue);
	}

	/**
	 * Returns the DER encoding carried inside extnValue. Subclasses override it to encode their
	 * content.
	 */
	protected byte[] encodeRaw() {
		// A decoded plain extension returns the octets it was read with, so it re-encodes them
		// unchanged.
		return extnValue;
	}

	/**
	 * Package-private, so the OID is readable only within so.security.x509.
	 */
	OID getExtnID() {
		return extnID;
	}

	public boolean isCritical() {
		return critical;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME).append(": ").append(extnID);
		sb.append(critical ? ", critical" : ", non-critical");
		// Only a plain extension holds octets; a subclass prints its own content.
		if (extnValue != null) {
			sb.append(", value ").append(extnValue.length).append(" bytes");
		}
		return sb.toString();
	}

	private static class MyType extends AbstractSeqObject.AbstractMyType<Extension> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(Extension.class, name,
					AbstractComponentsASN1Type.comp("extnID", OIDType.OID_TYPE),
					AbstractComponentsASN1Type.def("critical", BooleanType.BOOLEAN_TYPE, false),
					AbstractComponentsASN1Type.comp("extnValue", OctetStringType.OCTET_STRING_TYPE));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<Extension>, Extension>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<Extension>, Extension> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, Extension> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, Extension value) throws IOException {
			// encodeRaw is virtual, so a registered subclass supplies its encoded content here. A
			// FALSE critical flag equals the DEFAULT and is left out.
			return new Object[] { value.extnID, value.critical, value.encodeRaw() };
		}

		@Override
		protected Extension decodeValue(ASN1EncodingRule encodingRule, Extension value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// Positions 0, 1 and 2 follow MyType: extnID, critical, extnValue.
			OID extnID = seqType.get(OID.class, 0, false, it);
			// An absent critical flag is filled with its DEFAULT FALSE while decoding.
			boolean critical = seqType.get(Boolean.class, 1, false, it);
			byte[] extnValue = seqType.get(byte[].class, 2, false, it);

			if (value != null) {
				// Filling an existing object keeps it a plain extension.
				value.canModify();
				value.extnID = extnID;
				value.critical = critical;
				value.extnValue = extnValue;
				return value;
			}

			// info is null for an OID without a registry entry, and then no transformer is used.
			OIDInfo info = OIDRegistry.getInstance().getOIDInfo(extnID);
			OIDTransformer transformer = info != null ? info.getTransformer() : null;
			// An OID with no transformer, or one that is not an ExtensionOIDInfo, falls through to
			// a plain Extension.
			if (transformer instanceof ExtensionOIDInfo) {
				// The registered class is built from the DER value inside the octets.
				ASN1Object inner;
				// Any failure to parse the octets is rethrown as an IOException naming the
				// extension's OID.
				try {
					inner = ASN1ObjectType.getDerEncoded(extnValue);
				} catch (IllegalStateException ex) {
					throw new IOException("Malformed value of extension " + extnID, ex);
				}
				// The critical flag read above is passed on, and read builds the registered class
				// from the inner value.
				return ((ExtensionOIDInfo<?, ?>) transformer).read(critical, inner);
			}
			// Unknown OIDs keep their octets exactly as read.
			return new Extension(extnID, critical, extnValue);
		}
	}
}
