/*
 * Identifies a certificate by its issuer names, its serial number and an optional issuer unique
 * identifier, encoded as an ASN.1 SEQUENCE. MyValue.getValues supplies the three fields for
 * encoding in declared order. MyValue.decodeValue reads them back in the same order, treating
 * issuer and serial as required and issuerUID as optional. Decoding either updates a given
 * IssuerSerial through its setters or builds a new one, and copy() rebuilds one from copies of
 * each field.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

/**
 *      IssuerSerial ::= SEQUENCE {
 *      issuer GeneralNames,
 *      serial CertificateSerialNumber,
 *      issuerUID UniqueIdentifier OPTIONAL
 *      }
 */
public class IssuerSerial extends AbstractSeqObject<IssuerSerial> {

	private static final String T_NAME = "IssuerSerial";

	public static final ASN1Type<IssuerSerial> ISSUER_SERIAL_TYPE = new MyType();

	private GeneralNames issuer;
	private CertificateSerialNumber serial;
	/** optional */
	private UniqueIdentifier issuerUID;

	public IssuerSerial() {
		super(ISSUER_SERIAL_TYPE);
	}

	/**
	 * issuerUID may be null when it is absent; the references are stored as given.
	 */
	public IssuerSerial(GeneralNames issuer, CertificateSerialNumber serial, UniqueIdentifier issuerUID) {
		super(ISSUER_SERIAL_TYPE);
		this.issuer = issuer;
		this.serial = serial;
		this.issuerUID = issuerUID;
	}

	public IssuerSerial(Input in) throws IOException {
		super(ISSUER_SERIAL_TYPE, in);
	}

	public IssuerSerial(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(ISSUER_SERIAL_TYPE, encodingRule, in);
	}

	@Override
	public IssuerSerial copy() throws IOException {
		// Copies each field with the inherited helper, in constructor order.
		return new IssuerSerial(copy(issuer), copy(serial), copy(issuerUID));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("issuer", issuer);
		visitor.element("serial", serial);
		visitor.element("issuerUID", issuerUID);
	}

	public GeneralNames getIssuer() {
		return issuer;
	}

	public void setIssuer(GeneralNames issuer) {
		canModify();
		this.issuer = issuer;
	}

	public CertificateSerialNumber getSerial() {
		return serial;
	}

	public void setSerial(CertificateSerialNumber serial) {
		canModify();
		this.serial = serial;
	}

	public UniqueIdentifier getIssuerUID() {
		return issuerUID;
	}

	public void setIssuerUID(UniqueIdentifier issuerUID) {
		canModify();
		this.issuerUID = issuerUID;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME);
		// Issuer and serial are printed even when null, since decoding treats them as required;
		// only issuerUID is skipped when absent.
		sb.append("\n    Issuer:").append(issuer);
		sb.append("\n    Serial:").append(serial);
		if (issuerUID != null) {
			sb.append("\n    IssuerUID").append(issuerUID);
		}
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<IssuerSerial> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// The components are untagged and listed in encoding order: issuer and serial are
			// added through comp, and the trailing identifier through opt so that it may be
			// absent.
			super(IssuerSerial.class, name, AbstractComponentsASN1Type.comp("issuer", GeneralNames.GENERAL_NAMES_TYPE), AbstractComponentsASN1Type.comp("serial", CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE), AbstractComponentsASN1Type.opt("objectDigestInfo", UniqueIdentifier.UNIQUE_IDENTIFIER_TYPE)

					);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<IssuerSerial>, IssuerSerial>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<IssuerSerial>, IssuerSerial> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, IssuerSerial> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, IssuerSerial value) throws IOException {
			// Array positions must follow MyType's component order: issuer, then serial, then
			// issuerUID.
			return new Object[] { value.issuer, value.serial, value.issuerUID };
		}

		@Override
		protected IssuerSerial decodeValue(ASN1EncodingRule encodingRule, IssuerSerial value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// false marks positions 0 and 1 as required and true marks position 2 as optional,
			// matching comp and opt in MyType.
			int pos = 0;
			GeneralNames issuer = seqType.get(GeneralNames.class, pos++, false, it);
			CertificateSerialNumber serial = seqType.get(CertificateSerialNumber.class, pos++, false, it);
			UniqueIdentifier issuerUID = seqType.get(UniqueIdentifier.class, pos++, true, it);

			// A supplied IssuerSerial is updated through its setters, so canModify() applies to
			// it; otherwise a new one is built.
			if (value != null) {
				value.setIssuer(issuer);
				value.setSerial(serial);
				value.setIssuerUID(issuerUID);
			} else {
				value = new IssuerSerial(issuer, serial, issuerUID);
			}
			return value;
		}
	}
}
