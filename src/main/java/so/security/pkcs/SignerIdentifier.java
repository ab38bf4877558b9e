/*
 * Models the SignerIdentifier CHOICE between an IssuerAndSerialNumber and a SubjectKeyIdentifier,
 * the latter implicitly tagged [0]. The selected alternative is stored as a MySID, which pairs an
 * internal marker constant with the chosen value. For encoding, MyValue maps the marker to the
 * matching named alternative of the choice type. For decoding, it maps the alternative's type name
 * back to a marker and wraps the decoded object. The accessors test the marker and return null
 * when the other alternative is set or when no choice is set at all.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceAutoObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.x509.SubjectKeyIdentifier;

public class SignerIdentifier extends AbstractChoiceAutoObject<SignerIdentifier, SignerIdentifier.MySID> {

	private static final String T_NAME = "SignerIdentifier";

	/**
	 * Internal markers for the selected alternative. They are not the encoded tag numbers;
	 * subjectKeyIdentifier is encoded with tag 0.
	 */
	private static final int T_ISSUER = 1;

	private static final int T_SUBJECT = 2;

	public static final ASN1Type<SignerIdentifier> SIGNER_IDENTIFIER_TYPE = new MyType();

	public SignerIdentifier() {
		super(SIGNER_IDENTIFIER_TYPE);
	}

	public SignerIdentifier(IssuerAndSerialNumber issuerAndSerialNumber) {
		super(SIGNER_IDENTIFIER_TYPE, new MySID(T_ISSUER, issuerAndSerialNumber));
	}

	public SignerIdentifier(SubjectKeyIdentifier subjectKeyIdentifier) {
		super(SIGNER_IDENTIFIER_TYPE, new MySID(T_SUBJECT, subjectKeyIdentifier));
	}

	public SignerIdentifier(Input in) throws IOException {
		super(SIGNER_IDENTIFIER_TYPE, in);
	}

	public SignerIdentifier(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(SIGNER_IDENTIFIER_TYPE, encodingRule, in);
	}

	@Override
	protected SignerIdentifier copyImpl(MySID choice) throws IOException {
		SignerIdentifier rval = new SignerIdentifier();
		// The new MySID keeps the same marker and the same sid reference, so the copy and the
		// original share the identifier object.
		rval.choice = choice != null ? new MySID(choice.type, choice.sid) : null;
		return rval;
	}

	public boolean isIssuer() {
		// Returns false, rather than failing, when no alternative has been chosen.
		return this.choice != null ? this.choice.type == T_ISSUER : false;
	}

	public IssuerAndSerialNumber getIssuer() {
		// Yields null when the subject alternative is chosen or when no choice is set.
		return isIssuer() ? (IssuerAndSerialNumber) this.choice.sid : null;
	}

	public void setIssuer(IssuerAndSerialNumber issuerAndSerialNumber) {
		canModify();
		this.choice = new MySID(T_ISSUER, issuerAndSerialNumber);
	}

	public boolean isSubject() {
		return this.choice != null ? this.choice.type == T_SUBJECT : false;
	}

	public SubjectKeyIdentifier getSubject() {
		return isSubject() ? (SubjectKeyIdentifier) this.choice.sid : null;
	}

	public void setSubject(SubjectKeyIdentifier subjectKeyIdentifier) {
		canModify();
		this.choice = new MySID(T_SUBJECT, subjectKeyIdentifier);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	// the selected alternative (T_ISSUER or T_SUBJECT) together with its value
	static class MySID {
		private final int type;

		private final AObject sid;

		MySID(int type, AObject sid) {
			this.type = type;
			this.sid = sid;
		}

		@Override
		public String toString() {
			return this.sid.toString();
		}
	}

	private static class MyType extends AbstractMyType<SignerIdentifier, MySID> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// The alternative names given here must match the strings used in findSutable and
			// buildChoice; those methods find the alternatives only by these names.
			super(SignerIdentifier.class, name, new NamedType<IssuerAndSerialNumber>("issuerAndSerialNumber",
					IssuerAndSerialNumber.ISSUER_AND_SERIAL_NUMBER_TYPE), new NamedType<SubjectKeyIdentifier>(
					"subjectKeyIdentifier",
					AbstractComponentsASN1Type.tagImplicit(SubjectKeyIdentifier.SUBJECT_KEY_IDENTIFIER_TYPE, 0)));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<SignerIdentifier, MySID>, SignerIdentifier, MySID>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<SignerIdentifier, MySID>, SignerIdentifier, MySID> getASN1ValueImpl() {
			return new MyValue(this);
		}

	}

	private static class MyValue extends AbstractMyValue<MyType, SignerIdentifier, MySID> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected ASN1Value findSutable(ChoiceType choiceType, SignerIdentifier value, MySID choice)
				throws IOException {
			// An identifier with no alternative selected cannot be encoded and fails here with an
			// IOException.
			if (choice == null) {
				throw new IOException("Missing content");
			}
			final NamedType<AObject> namedType;
			// The marker selects the named alternative, whose getValue then wraps the stored
			// object for encoding.
			switch (choice.type) {
				case T_ISSUER:
					namedType = choiceType.get("issuerAndSerialNumber");
				break;
				case T_SUBJECT:
					namedType = choiceType.get("subjectKeyIdentifier");
				break;
				default:
					throw new AssertionError("type " + this.type);
			}
			return namedType.getValue(choice.sid);
		}

		@Override
		protected MySID buildChoice(ChoiceType choiceType, ASN1Value asnValue) throws IOException {
			// The decoded value's type name is compared with the two alternative names. Any other
			// name raises IOException instead of producing a MySID.
			ASN1Type<AObject> asnType = asnValue.getType();
			String name = asnType.getName();
			int type;
			if ("issuerAndSerialNumber".equals(name)) {
				type = T_ISSUER;
			} else if ("subjectKeyIdentifier".equals(name)) {
				type = T_SUBJECT;
			} else {
				throw new IOException("Unknow choice " + asnType);
			}

			AObject sid = (AObject) asnValue.getValue();
			return new MySID(type, sid);
		}

		@Override
		protected SignerIdentifier build(MySID choice) {
			SignerIdentifier rval = new SignerIdentifier();
			// The decoded choice is stored as is, without a copy.
			rval.choice = choice;
			return rval;
		}

	}
}
