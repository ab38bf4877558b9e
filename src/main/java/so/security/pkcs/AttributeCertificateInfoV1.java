package so.security.pkcs;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractChoiceAutoObject;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.AttCertValidityPeriod;
import so.security.x509.Attribute;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.Extensions;
import so.security.x509.GeneralNames;
import so.security.x509.IssuerSerial;
import so.security.x509.UniqueIdentifier;
import so.security.x509.Version;

/**
 * RFC 5652 12.2 (module AttributeCertificateVersion1, DEFINITIONS EXPLICIT TAGS)
 * <pre>
 *    AttributeCertificateInfoV1 ::= SEQUENCE {
 *      version AttCertVersionV1 DEFAULT v1,
 *      subject CHOICE {
 *        baseCertificateID [0] IssuerSerial,
 *          -- associated with a Public Key Certificate
 *        subjectName [1] GeneralNames },
 *          -- associated with a name
 *      issuer GeneralNames,
 *      signature AlgorithmIdentifier,
 *      serialNumber CertificateSerialNumber,
 *      attCertValidityPeriod AttCertValidityPeriod,
 *      attributes SEQUENCE OF Attribute,
 *      issuerUniqueID UniqueIdentifier OPTIONAL,
 *      extensions Extensions OPTIONAL }
 *
 *    AttCertVersionV1 ::= INTEGER { v1(0) }
 * </pre>
 * A decoded instance keeps its exact encoding and re-emits it, since it is the signed part of
 * an AttributeCertificateV1.
 */
public class AttributeCertificateInfoV1 extends AbstractSeqObject<AttributeCertificateInfoV1> {

	private static final String T_NAME = "AttributeCertificateInfoV1";

	public static final ASN1Type<AttributeCertificateInfoV1> ATTRIBUTE_CERTIFICATE_INFO_V1_TYPE = new MyType();

	/**
	 * The exact encoding this object was decoded from. It is null for a copy, and it is cleared
	 * when an existing object is decoded into, until the base stores the new bytes.
	 */
	private ASN1Object rawData;
	/** DEFAULT v1; null stands for v1 */
	private Version version;
	private Subject subject;
	private GeneralNames issuer;
	private AlgorithmIdentifier signature;
	private CertificateSerialNumber serialNumber;
	private AttCertValidityPeriod attCertValidityPeriod;
	private Attribute[] attributes;
	/** optional */
	private UniqueIdentifier issuerUniqueID;
	/** optional */
	private Extensions extensions;

	/**
	 * Used by decoding and copy; a copy carries no raw encoding.
	 */
	private AttributeCertificateInfoV1(Version version, Subject subject, GeneralNames issuer,
			AlgorithmIdentifier signature, CertificateSerialNumber serialNumber,
			AttCertValidityPeriod attCertValidityPeriod, Attribute[] attributes,
			UniqueIdentifier issuerUniqueID, Extensions extensions) {
		super(ATTRIBUTE_CERTIFICATE_INFO_V1_TYPE);
		this.version = version;
		this.subject = subject;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attCertValidityPeriod = attCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	@Override
	public AttributeCertificateInfoV1 copy() throws IOException {
		// Every part is copied deeply, but rawData is not carried over, so the copy holds no
		// stored encoding.
		return new AttributeCertificateInfoV1(copy(version), copy(subject), copy(issuer),
				copy(signature), copy(serialNumber), copy(attCertValidityPeriod),
				copy(attributes), copy(issuerUniqueID), copy(extensions));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("raw", rawData);
		visitor.element("version", version);
		visitor.element("subject", subject);
		visitor.element("issuer", issuer);
		visitor.element("signature", signature);
		visitor.element("serialNumber", serialNumber);
		visitor.element("attCertValidityPeriod", attCertValidityPeriod);
		visiting(visitor, false, (Object[]) attributes);
		visitor.element("issuerUniqueID", issuerUniqueID);
		visitor.element("extensions", extensions);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME);
		// A null version is printed as VERSION_0, the value that v1 is written as.
		sb.append("\n    Version:").append(version != null ? version : Version.VERSION_0);
		sb.append("\n    Subject:").append(subject);
		sb.append("\n    Issuer:").append(issuer);
		sb.append("\n    Signature:").append(signature);
		sb.append("\n    SerialNumber:").append(serialNumber);
		sb.append("\n    AttCertValidityPeriod:").append(attCertValidityPeriod);
		sb.append("\n    Attributes:");
		if (attributes != null) {
			for (Attribute attribute : attributes) {
				sb.append("\n        ").append(attribute);
			}
		} else {
			sb.append("null");
		}
		// The optional components get a line only when present, while attributes always gets one,
		// even when null.
		if (issuerUniqueID != null) {
			sb.append("\n    IssuerUniqueID:").append(issuerUniqueID);
		}
		if (extensions != null) {
			sb.append("\n    Extensions:").append(extensions);
		}
		return sb.toString();
	}

	/**
	 * The subject CHOICE; the choice is the IssuerSerial or the GeneralNames itself, so the
	 * inherited copy() copies it deeply.
	 * <pre>
	 *    subject CHOICE {
	 *      baseCertificateID [0] IssuerSerial,
	 *      subjectName [1] GeneralNames }
	 * </pre>
	 */
	private static class Subject extends AbstractChoiceAutoObject<Subject, AObject<?>> {

		private static final String T_NAME = "Subject";

		static final ASN1Type<Subject> SUBJECT_TYPE = new MyType();

		private Subject(AObject<?> choice) {
			super(SUBJECT_TYPE, choice);
		}

		@Override
		protected Subject copyImpl(AObject<?> choice) throws IOException {
			return new Subject(choice);
		}

		@Override
		protected String getTName() {
			return T_NAME;
		}

		private static class MyType extends AbstractMyType<Subject, AObject<?>> {

			MyType() {
				this(T_NAME);
			}

			MyType(String name) {
				// The module uses EXPLICIT TAGS, so both alternatives keep their own tag inside
				// the context tag.
				super(Subject.class, name,
						new NamedType<IssuerSerial>("baseCertificateID",
								AbstractComponentsASN1Type.tag(IssuerSerial.ISSUER_SERIAL_TYPE, 0)),
						new NamedType<GeneralNames>("subjectName",
								AbstractComponentsASN1Type.tag(GeneralNames.GENERAL_NAMES_TYPE, 1)));
			}

			@Override
			protected Class<? extends AbstractMyValue<? extends AbstractMyType<Subject, AObject<?>>, Subject, AObject<?>>> getASN1ValueClassImpl() {
				return MyValue.class;
			}

			@Override
			protected AbstractMyValue<? extends AbstractMyType<Subject, AObject<?>>, Subject, AObject<?>> getASN1ValueImpl() {
				return new MyValue(this);
			}
		}

		private static class MyValue extends AbstractMyValue<MyType, Subject, AObject<?>> {

			MyValue(MyType type) {
				super(type);
			}

			@Override
			protected ASN1Value findSutable(ChoiceType choiceType, Subject value, AObject<?> choice)
					throws IOException {
				final NamedType<AObject> namedType;
				// The alternative follows the class of the held object.
				if (choice instanceof IssuerSerial) {
					// choiceType.get looks alternatives up by the names declared in MyType.
					// Renaming one there means changing it here and in buildChoice.
					namedType = choiceType.get("baseCertificateID");
				} else if (choice instanceof GeneralNames) {
					namedType = choiceType.get("subjectName");
				} else {
					// A null choice fails both instanceof tests, so it also ends up here.
					throw new IOException("Missing subject");
				}
				// Wraps the object in its context-tagged alternative, [0] or [1].
				return namedType.getValue(choice);
			}

			@Override
			protected AObject<?> buildChoice(ChoiceType choiceType, ASN1Value asnValue) throws IOException {
				ASN1Type<?> asnType = asnValue.getType();
				String name = asnType.getName();
				// The names must equal those declared in MyType.
				if (!"baseCertificateID".equals(name) && !"subjectName".equals(name)) {
					throw new IOException("Unknow choice " + asnType);
				}
				// The value is the IssuerSerial or GeneralNames itself, the same classes
				// findSutable tests for when encoding.
				return (AObject<?>) asnValue.getValue();
			}

			@Override
			protected Subject build(AObject<?> choice) {
				return new Subject(choice);
			}
		}
	}

	private static class MyType extends AbstractSeqObject.AbstractMyType<AttributeCertificateInfoV1> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// The DEFAULT is compared by identity, so getValues passes Version.VERSION_0 itself
			// for v1 and the version is left out of the encoding.
			super(AttributeCertificateInfoV1.class, name,
					AbstractComponentsASN1Type.def("version", Version.VERSION_TYPE, Version.VERSION_0),
					AbstractComponentsASN1Type.comp("subject", Subject.SUBJECT_TYPE),
					AbstractComponentsASN1Type.comp("issuer", GeneralNames.GENERAL_NAMES_TYPE),
					AbstractComponentsASN1Type.comp("signature", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.comp("serialNumber",
							CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE),
					AbstractComponentsASN1Type.comp("attCertValidityPeriod",
							AttCertValidityPeriod.ATT_CERT_VALIDITY_PERIOD_TYPE),
					AbstractComponentsASN1Type.comp("attributes",
							new SequenceOfType<Attribute>(Attribute.ATTRIBUTE_TYPE)),
					AbstractComponentsASN1Type.opt("issuerUniqueID", UniqueIdentifier.UNIQUE_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.opt("extensions", Extensions.EXTENSIONS_TYPE));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<AttributeCertificateInfoV1>, AttributeCertificateInfoV1>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<AttributeCertificateInfoV1>, AttributeCertificateInfoV1> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, AttributeCertificateInfoV1> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected boolean isRawSupport() {
			// With raw support the stored bytes are emitted as they were decoded, so a signature
			// computed over them still verifies after re-encoding.
			return true;
		}

		@Override
		protected ASN1Object getRaw(ASN1EncodingRule encodingRule, AttributeCertificateInfoV1 value) {
			// The stored encoding is returned whatever encoding rule is asked for.
			return value.rawData;
		}

		@Override
		protected void setRaw(AttributeCertificateInfoV1 value, ASN1Object raw) {
			value.rawData = raw;
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, AttributeCertificateInfoV1 value)
				throws IOException {
			// Only v1 exists; it is written as the DEFAULT instance so that it is omitted.
			if (value.version != null && value.version.compare(Version.V1) != 0) {
				throw new IOException("Version has to be V1");
			}
			// After the check the field is null or equal to V1, and both are written as VERSION_0.
			Version version = Version.VERSION_0;
			// A null array is passed on as null, so the base rejects the missing component.
			ASN1Value[] attributes = null;
			if (value.attributes != null) {
				attributes = new ASN1Value[value.attributes.length];
				for (int i = 0; i < attributes.length; i++) {
					// Each element is wrapped as an Attribute value, as the SequenceOfType in
					// MyType expects.
					attributes[i] = Attribute.ATTRIBUTE_TYPE.getValue(value.attributes[i]);
				}
			}
			// The order must match the components declared in MyType.
			return new Object[] { version, value.subject, value.issuer, value.signature, value.serialNumber,
					value.attCertValidityPeriod, attributes, value.issuerUniqueID, value.extensions };
		}

		@Override
		protected AttributeCertificateInfoV1 decodeValue(ASN1EncodingRule encodingRule,
				AttributeCertificateInfoV1 value, SequenceType seqType, ListIterator<ASN1Value> it)
				throws IOException {
			// Positions follow MyType: 0 version, 1 subject, 2 issuer, 3 signature, 4
			// serialNumber, 5 attCertValidityPeriod, 6 attributes, 7 issuerUniqueID, 8 extensions.
			int pos = 0;
			// An absent version comes back as the DEFAULT, Version.VERSION_0.
			Version version = seqType.get(Version.class, pos++, false, it);
			// Any explicit version other than v1 is refused.
			if (version.compare(Version.V1) != 0) {
				throw new IOException("Version has to be V1");
			}
			Subject subject = seqType.get(Subject.class, pos++, false, it);
			GeneralNames issuer = seqType.get(GeneralNames.class, pos++, false, it);
			AlgorithmIdentifier signature = seqType.get(AlgorithmIdentifier.class, pos++, false, it);
			CertificateSerialNumber serialNumber = seqType.get(CertificateSerialNumber.class, pos++, false, it);
			AttCertValidityPeriod attCertValidityPeriod = seqType.get(AttCertValidityPeriod.class, pos++, false, it);

			// The index advances past attributes, so the optional components after it are looked
			// up at their own positions.
			ASN1Value<Attribute>[] items = seqType.get(ASN1Value[].class, pos++, false, it);
			// One slot per decoded element, so zero elements give an empty array.
			Attribute[] attributes = new Attribute[items.length];
			for (int i = 0; i < items.length; i++) {
				attributes[i] = items[i].getValue();
			}
			// These two are optional (true) and come back null when absent.
			UniqueIdentifier issuerUniqueID = seqType.get(UniqueIdentifier.class, pos++, true, it);
			Extensions extensions = seqType.get(Extensions.class, pos++, true, it);

			// Decoding into an existing object clears its raw encoding; the base stores the new
			// one after this returns.
			if (value != null) {
				value.canModify();
				value.rawData = null;
				value.version = version;
				value.subject = subject;
				value.issuer = issuer;
				value.signature = signature;
				value.serialNumber = serialNumber;
				value.attCertValidityPeriod = attCertValidityPeriod;
				value.attributes = attributes;
				value.issuerUniqueID = issuerUniqueID;
				value.extensions = extensions;
			} else {
				// A new object starts without raw bytes, and the base stores them after this
				// returns.
				value = new AttributeCertificateInfoV1(version, subject, issuer, signature, serialNumber,
						attCertValidityPeriod, attributes, issuerUniqueID, extensions);
			}
			return value;
		}
	}
}
