/*
 * Models a holder as a SEQUENCE of three optional parts: an issuer and serial of a base
 * certificate, a set of general names, and an object digest. Encoding takes the fields from
 * MyValue.getValues in declared order. Decoding reads them back in the same order in
 * MyValue.decodeValue, and either fills an existing Holder through its setters or creates a new
 * one. MyType fixes the component names, their order and their context tags, so the field order in
 * getValues, decodeValue and the three-argument constructor must stay aligned with it.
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
 *      Holder ::= SEQUENCE {
 *      baseCertificateID [0] IssuerSerial OPTIONAL,
 *      -- the issuer and serial number of
 *      -- the holder's Public Key Certificate
 *      entityName [1] GeneralNames OPTIONAL,
 *      -- the name of the claimant or role
 *      objDigestInfo [2] ObjectDigestInfo OPTIONAL
 *      -- used to directly authenticate the holder,
 *      -- for example, an executable
 *      }
 */
public class Holder extends AbstractSeqObject<Holder> {

	private static final String T_NAME = "Holder";

	public static final ASN1Type<Holder> HOLDER_TYPE = new MyType();

	/**
	 * the issuer and serial number of the holder's Public Key Certificate
	 */
	private IssuerSerial baseCertificateID;
	/**
	 * the name of the claimant or role
	 */
	private GeneralNames entityName;
	/**
	 * used to directly authenticate the holder, for example, an executable
	 */
	private ObjectDigestInfo objectDigestInfo;

	/**
	 * All three components stay null.
	 */
	public Holder() {
		super(HOLDER_TYPE);
	}

	/**
	 * Any argument may be null, meaning that component is absent; the references are stored as
	 * given.
	 */
	public Holder(IssuerSerial baseCertificateID, GeneralNames entityName, ObjectDigestInfo objectDigestInfo) {
		super(HOLDER_TYPE);
		this.baseCertificateID = baseCertificateID;
		this.entityName = entityName;
		this.objectDigestInfo = objectDigestInfo;
	}

	public Holder(Input in) throws IOException {
		super(HOLDER_TYPE, in);
	}

	public Holder(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(HOLDER_TYPE, encodingRule, in);
	}

	@Override
	public Holder copy() throws IOException {
		// Each field goes through the inherited copy helper, in the same order as the constructor
		// parameters.
		return new Holder(copy(baseCertificateID), copy(entityName), copy(objectDigestInfo));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		// These element names match the component names declared in MyType.
		visitor.element("baseCertificateID", baseCertificateID);
		visitor.element("entityName", entityName);
		visitor.element("objectDigestInfo", objectDigestInfo);
	}

	public IssuerSerial getBaseCertificateID() {
		return baseCertificateID;
	}

	public void setBaseCertificateID(IssuerSerial baseCertificateID) {
		// canModify() runs before the field changes, in each of the three setters.
		canModify();
		this.baseCertificateID = baseCertificateID;
	}

	public GeneralNames getEntityName() {
		return entityName;
	}

	public void setEntityName(GeneralNames entityName) {
		canModify();
		this.entityName = entityName;
	}

	public ObjectDigestInfo getObjectDigestInfo() {
		return objectDigestInfo;
	}

	public void setObjectDigestInfo(ObjectDigestInfo objectDigestInfo) {
		canModify();
		this.objectDigestInfo = objectDigestInfo;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME);
		// Absent components are skipped, so a Holder with no fields prints only its type name.
		if (baseCertificateID != null) {
			sb.append("\n    BaseCertificateID:").append(baseCertificateID);
		}
		if (entityName != null) {
			sb.append("\n    EntityName").append(entityName);
		}
		if (objectDigestInfo != null) {
			sb.append("\n    ObjectDigestInfo").append(objectDigestInfo);
		}
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<Holder> {

		MyType() {
			this(Holder.T_NAME);
		}

		MyType(String name) {
			// Each component is context-tagged [0], [1] and [2] IMPLICIT (RFC 5755); the tags are what let the decoder
			// tell which optional fields are present, so they must match the ASN.1 definition.
			super(Holder.class, name, AbstractComponentsASN1Type.opt("baseCertificateID", AbstractComponentsASN1Type.tagImplicit(IssuerSerial.ISSUER_SERIAL_TYPE, 0)), AbstractComponentsASN1Type.opt("entityName", AbstractComponentsASN1Type.tagImplicit(GeneralNames.GENERAL_NAMES_TYPE, 1)), AbstractComponentsASN1Type.opt("objectDigestInfo", AbstractComponentsASN1Type.tagImplicit(ObjectDigestInfo.OBJECT_DIGEST_INFO_TYPE, 2))

					);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<Holder>, Holder>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<Holder>, Holder> getASN1ValueImpl() {
			return new MyValue(this);
		}

	}

	private static class MyValue extends AbstractMyValue<MyType, Holder> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, Holder value) throws IOException {
			// Array positions must follow MyType's component order: index 0 is baseCertificateID,
			// 1 is entityName and 2 is objectDigestInfo.
			return new Object[] { value.baseCertificateID, value.entityName, value.objectDigestInfo };
		}

		@Override
		protected Holder decodeValue(ASN1EncodingRule encodingRule, Holder value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// pos counts component positions 0, 1 and 2 in MyType's order, and each call passes
			// true because all three components are declared optional.
			int pos = 0;
			IssuerSerial baseCertificateID = seqType.get(IssuerSerial.class, pos++, true, it);
			GeneralNames entityName = seqType.get(GeneralNames.class, pos++, true, it);
			ObjectDigestInfo objectDigestInfo = seqType.get(ObjectDigestInfo.class, pos++, true, it);

			// A supplied Holder is updated through its setters, so canModify() applies to it;
			// otherwise a new Holder is built from the decoded parts.
			if (value != null) {
				value.setBaseCertificateID(baseCertificateID);
				value.setEntityName(entityName);
				value.setObjectDigestInfo(objectDigestInfo);
			} else {
				value = new Holder(baseCertificateID, entityName, objectDigestInfo);
			}
			return value;
		}
	}
}
