package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;
import so.security.x509.extensions.AbstractExtension;

/**
 * RFC 5280
 * <pre>
 *    TBSCertificate  ::=  SEQUENCE  {
 *      version         [0]  EXPLICIT Version DEFAULT v1,
 *      serialNumber         CertificateSerialNumber,
 *      signature            AlgorithmIdentifier,
 *      issuer               Name,
 *      validity             Validity,
 *      subject              Name,
 *      subjectPublicKeyInfo SubjectPublicKeyInfo,
 *      issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
 *                           -- If present, version MUST be v2 or v3
 *      subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
 *                           -- If present, version MUST be v2 or v3
 *      extensions      [3]  EXPLICIT Extensions OPTIONAL
 *                           -- If present, version MUST be v3
 *      }
 *</pre>
 *
 * A decoded TBSCertificate keeps its exact bytes and writes them back unchanged, so a signature
 * made over them still verifies; copy() drops them, so a copy is encoded from its fields.
 */
public class TBSCertificate extends AbstractSeqObject<TBSCertificate> {

	private static final String T_NAME = "TBSCertificate";

	/**
	 * Must be initialized before any instance is built, because the constructor passes it to the
	 * superclass.
	 */
	public static final ASN1Type<TBSCertificate> TBS_CERTIFICATE_TYPE = new MyType();

	private ASN1Object rawData;
	/**
	 * Null or v1 is encoded as the DEFAULT and so left out. After decoding it is never null, since
	 * an absent version becomes VERSION_0.
	 */
	private Version version;
	private CertificateSerialNumber serialNumber;
	private AlgorithmIdentifier signature;
	private Name issuer;
	private Validity validity;
	private Name subject;
	private SubjectPublicKeyInfo subjectPublicKeyInfo;
	private IssuerUniqueID issuerUniqueID;
	private SubjectUniqueID subjectUniqueID;
	/**
	 * Null until addExtension creates it. An empty holder is left out of the encoding.
	 */
	private Extensions extensions;

	public TBSCertificate(Version version, CertificateSerialNumber serialNumber,
			AlgorithmIdentifier signature, Name issuer, Validity validity, Name subject,
			SubjectPublicKeyInfo subjectPublicKeyInfo, IssuerUniqueID issuerUniqueID,
			SubjectUniqueID subjectUniqueID, Extensions extensions) {
		super(TBS_CERTIFICATE_TYPE);
		this.version = version;
		this.serialNumber = serialNumber;
		this.signature = signature;
		this.issuer = issuer;
		this.validity = validity;
		this.subject = subject;
		this.subjectPublicKeyInfo = subjectPublicKeyInfo;
		this.issuerUniqueID = issuerUniqueID;
		this.subjectUniqueID = subjectUniqueID;
		this.extensions = extensions;
	}

	/**
	 * Every part is copied and the raw bytes are left behind, so the copy is encoded afresh from
	 * its fields.
	 */
	@Override
	public TBSCertificate copy() throws IOException {
		return new TBSCertificate(copy(version), copy(serialNumber), copy(signature), copy(issuer),
				copy(validity), copy(subject), copy(subjectPublicKeyInfo), copy(issuerUniqueID),
				copy(subjectUniqueID), copy(extensions));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("raw", rawData);
		visitor.element("version", version);
		visitor.element("serialNumber", serialNumber);
		visitor.element("signature", signature);
		visitor.element("issuer", issuer);
		visitor.element("validity", validity);
		visitor.element("subject", subject);
		visitor.element("subjectPublicKeyInfo", subjectPublicKeyInfo);
		visitor.element("issuerUniqueID", issuerUniqueID);
		visitor.element("subjectUniqueID", subjectUniqueID);
		visitor.element("extensions", extensions);
	}

	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}

	public AlgorithmIdentifier getSignature() {
		return signature;
	}

	public Name getIssuer() {
		return issuer;
	}

	public Validity getValidity() {
		return validity;
	}

	public Name getSubject() {
		return subject;
	}

	public SubjectPublicKeyInfo getSubjectPublicKeyInfo() {
		return subjectPublicKeyInfo;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	/**
	 * Creates the Extensions holder on first use and adds the extension to it.
	 */
	public boolean addExtension(Extension extension) {
		// Checked before the holder is created, so a refused change leaves extensions as it was.
		canModify();
		if (extensions == null) {
			extensions = new Extensions();
		}
		return extensions.addExtension(extension);
	}

	/**
	 * True when a critical extension was not decoded into a registered extension class, so its
	 * meaning is unknown here.
	 */
	public boolean hasUnsupportedCriticalExtension() {
		if (extensions == null) {
			return false;
		}
		// A holder without an array counts as having no extensions.
		Extension[] all = extensions.getExtensionArray();
		if (all == null) {
			return false;
		}
		for (Extension extension : all) {
			// Only a critical extension whose class is not an AbstractExtension counts. Unknown
			// non-critical ones are ignored.
			if (extension.isCritical() && !(extension instanceof AbstractExtension)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	private static class MyType extends AbstractSeqObject.AbstractMyType<TBSCertificate> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// getValues and decodeValue address these components by position, so any reordering
			// needs the same change in both. tag gives the EXPLICIT [0] and [3], tagImplicit the
			// IMPLICIT [1] and [2]. VERSION_0 is the DEFAULT for version.
			super(TBSCertificate.class, name,
					AbstractComponentsASN1Type.def("version",
							AbstractComponentsASN1Type.tag(Version.VERSION_TYPE, 0), Version.VERSION_0),
					AbstractComponentsASN1Type.comp("serialNumber",
							CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE),
					AbstractComponentsASN1Type.comp("signature", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.comp("issuer", Name.ISSUER_TYPE),
					AbstractComponentsASN1Type.comp("validity", Validity.VALIDITY_TYPE),
					AbstractComponentsASN1Type.comp("subject", Name.SUBJECT_TYPE),
					AbstractComponentsASN1Type.comp("subjectPublicKeyInfo",
							SubjectPublicKeyInfo.SUBJECT_PUBLIC_KEY_INFO_TYPE),
					AbstractComponentsASN1Type.opt("issuerUniqueID",
							AbstractComponentsASN1Type.tagImplicit(IssuerUniqueID.ISSUER_UNIQUE_ID_TYPE, 1)),
					AbstractComponentsASN1Type.opt("subjectUniqueID",
							AbstractComponentsASN1Type.tagImplicit(SubjectUniqueID.SUBJECT_UNIQUE_ID_TYPE, 2)),
					AbstractComponentsASN1Type.opt("extensions",
							AbstractComponentsASN1Type.tag(Extensions.EXTENSIONS_TYPE, 3)));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<TBSCertificate>, TBSCertificate>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<TBSCertificate>, TBSCertificate> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, TBSCertificate> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected boolean isRawSupport() {
			// With raw support, getRaw can return the decoded bytes, so the signed content is
			// written back byte for byte. A built or copied certificate has none and is encoded
			// from getValues.
			return true;
		}

		@Override
		protected ASN1Object getRaw(ASN1EncodingRule encodingRule, TBSCertificate value) {
			return value.rawData;
		}

		@Override
		protected void setRaw(TBSCertificate value, ASN1Object raw) {
			value.rawData = raw;
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, TBSCertificate value) throws IOException {
			// The DEFAULT is left out only when the very same VERSION_0 instance is passed, so a
			// missing or v1 version is replaced by it.
			Version version = value.version;
			if (version == null || version.getVersion() == Version.V1) {
				version = Version.VERSION_0;
			}
			// An empty holder, for example one created by addExtension, is written as absent
			// rather than as an empty [3].
			Extensions extensions = Extensions.nullIfEmpty(value.extensions);
			// The order must match the components declared in MyType.
			return new Object[] { version, value.serialNumber, value.signature, value.issuer, value.validity,
					value.subject, value.subjectPublicKeyInfo, value.issuerUniqueID, value.subjectUniqueID,
					extensions };
		}

		@Override
		protected TBSCertificate decodeValue(ASN1EncodingRule encodingRule, TBSCertificate value,
				SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			int pos = 0;
			// An absent version is filled with the DEFAULT while decoding.
			Version version = seqType.get(Version.class, pos++, false, it);
			if (version == null) {
				version = Version.VERSION_0;
			}
			CertificateSerialNumber serialNumber = seqType.get(CertificateSerialNumber.class, pos++, false, it);
			AlgorithmIdentifier signature = seqType.get(AlgorithmIdentifier.class, pos++, false, it);
			Name issuer = seqType.get(Name.class, pos++, false, it);
			Validity validity = seqType.get(Validity.class, pos++, false, it);
			Name subject = seqType.get(Name.class, pos++, false, it);
			SubjectPublicKeyInfo subjectPublicKeyInfo = seqType.get(SubjectPublicKeyInfo.class, pos++, false, it);
			// The last three components are OPTIONAL, so they pass true and come back null when
			// absent.
			IssuerUniqueID issuerUniqueID = seqType.get(IssuerUniqueID.class, pos++, true, it);
			SubjectUniqueID subjectUniqueID = seqType.get(SubjectUniqueID.class, pos++, true, it);
			Extensions extensions = seqType.get(Extensions.class, pos++, true, it);

			// Filling an existing object clears its raw bytes, which would no longer match; the
			// decoder attaches the new ones afterwards.
			if (value != null) {
				value.canModify();
				value.rawData = null;
				value.version = version;
				value.serialNumber = serialNumber;
				value.signature = signature;
				value.issuer = issuer;
				value.validity = validity;
				value.subject = subject;
				value.subjectPublicKeyInfo = subjectPublicKeyInfo;
				value.issuerUniqueID = issuerUniqueID;
				value.subjectUniqueID = subjectUniqueID;
				value.extensions = extensions;
			} else {
				// This object starts without raw bytes. The decoder attaches them afterwards, as
				// in the branch above.
				value = new TBSCertificate(version, serialNumber, signature, issuer, validity, subject,
						subjectPublicKeyInfo, issuerUniqueID, subjectUniqueID, extensions);
			}
			return value;
		}
	}
}
