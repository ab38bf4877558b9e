package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;
import so.security.x509.x520.UnboundedDirectoryString;

/**
 * RFC 5280 4.2.1.6
 * <pre>
 *    EDIPartyName ::= SEQUENCE {
 *      nameAssigner            [0]     DirectoryString OPTIONAL,
 *      partyName               [1]     DirectoryString }
 *</pre>
 * DirectoryString is a CHOICE, so both tags are explicit even in the IMPLICIT TAGS module.
 */
public class EDIPartyName extends AbstractSeqObject<EDIPartyName> {

	private static final String T_NAME = "EDIPartyName";

	public static final ASN1Type<EDIPartyName> EDI_PARTY_NAME_TYPE = new MyType();

	/** optional */
	private String nameAssigner;

	/**
	 * Required: getValues refuses to encode while it is null.
	 */
	private String partyName;

	/**
	 * Used by decoding and copy.
	 */
	private EDIPartyName(String nameAssigner, String partyName) {
		super(EDI_PARTY_NAME_TYPE);
		this.nameAssigner = nameAssigner;
		this.partyName = partyName;
	}

	@Override
	public EDIPartyName copy() throws IOException {
		// Both parts are immutable strings, so they are shared with the copy.
		return new EDIPartyName(nameAssigner, partyName);
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		// The names and order match the components declared in MyType.
		visitor.element("nameAssigner", nameAssigner);
		visitor.element("partyName", partyName);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		// The assigner is printed only when present; the party name always, as it is required.
		return T_NAME + ": " + (nameAssigner != null ? "nameAssigner=" + nameAssigner + ", " : "")
				+ "partyName=" + partyName;
	}

	private static class MyType extends AbstractSeqObject.AbstractMyType<EDIPartyName> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// Both names are held as plain Strings, so only the text of each DirectoryString is
			// kept, not which alternative it used.
			super(EDIPartyName.class, name,
					AbstractComponentsASN1Type.opt("nameAssigner",
							AbstractComponentsASN1Type.tag(UnboundedDirectoryString.UNBOUNDED_DIRECTORY_TYPE, 0)),
					AbstractComponentsASN1Type.comp("partyName",
							AbstractComponentsASN1Type.tag(UnboundedDirectoryString.UNBOUNDED_DIRECTORY_TYPE, 1)));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<EDIPartyName>, EDIPartyName>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<EDIPartyName>, EDIPartyName> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, EDIPartyName> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, EDIPartyName value) throws IOException {
			// A null nameAssigner is allowed because the component is OPTIONAL, but a null
			// partyName is not.
			if (value.partyName == null) {
				throw new IOException("partyName shall be present");
			}
			// The order must match the components declared in MyType: nameAssigner, then
			// partyName.
			return new Object[] { value.nameAssigner, value.partyName };
		}

		@Override
		protected EDIPartyName decodeValue(ASN1EncodingRule encodingRule, EDIPartyName value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// nameAssigner may be absent and then comes back null; partyName is mandatory.
			String nameAssigner = seqType.get(String.class, 0, true, it);
			String partyName = seqType.get(String.class, 1, false, it);
			// An existing object is filled in place, after canModify(); otherwise a new one is
			// built.
			if (value != null) {
				value.canModify();
				value.nameAssigner = nameAssigner;
				value.partyName = partyName;
			} else {
				value = new EDIPartyName(nameAssigner, partyName);
			}
			return value;
		}
	}
}
