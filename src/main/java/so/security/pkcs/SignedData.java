/*
 * Represents the CMS SignedData structure as a sequence of six components in a fixed order, where
 * certificates and crls are optional and implicitly tagged [0] and [1]. MyType declares the
 * component layout. MyValue hands the six fields to the encoder in that same order. When decoding,
 * MyValue reads the components by position and either fills an existing instance through the
 * setters or builds a new one. Every setter runs the modifiability check before it assigns its
 * field, and copy() rebuilds the object from copies of each field.
 */
package so.security.pkcs;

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

public class SignedData extends AbstractSeqObject<SignedData> {
	private static final String T_NAME = "SignedData";

	/**
	 * Shared descriptor naming the component layout declared in MyType; every constructor passes
	 * it to the base class.
	 */
	public static final ASN1Type<SignedData> SIGNED_DATA_TYPE = new MyType();

	private CMSVersion version;

	private DigestAlgorithmIdentifiers digestAlgorithms;

	private EncapsulatedContentInfo encapContentInfo;

	private CertificateSet certificates;

	private RevocationInfoChoices crls;

	private SignerInfos signerInfos;

	public static ASN1Type<SignedData> getType() {
		return SIGNED_DATA_TYPE;
	}

	public SignedData() {
		super(SIGNED_DATA_TYPE);
	}

	public SignedData(CMSVersion version, DigestAlgorithmIdentifiers digestAlgorithms,
			EncapsulatedContentInfo encapContentInfo, CertificateSet certificates, RevocationInfoChoices crls,
			SignerInfos signerInfos) {
		super(SIGNED_DATA_TYPE);
		this.version = version;
		this.digestAlgorithms = digestAlgorithms;
		this.encapContentInfo = encapContentInfo;
		this.certificates = certificates;
		this.crls = crls;
		this.signerInfos = signerInfos;
	}

	public SignedData(Input in) throws IOException {
		super(SIGNED_DATA_TYPE, in);
	}

	public SignedData(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(SIGNED_DATA_TYPE, encodingRule, in);
	}

	@Override
	public SignedData copy() throws IOException {
		// Each field goes through the base class's copy helper and is handed to the six-argument
		// constructor in declaration order.
		return new SignedData(copy(this.version), copy(this.digestAlgorithms), copy(this.encapContentInfo),
				copy(this.certificates), copy(this.crls), copy(this.signerInfos));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("version", this.version);
		visitor.element("digestAlgorithms", this.digestAlgorithms);
		visitor.element("encapContentInfo", this.encapContentInfo);
		visitor.element("certificates", this.certificates);
		visitor.element("crls", this.crls);
		visitor.element("signerInfos", this.signerInfos);
	}

	public CMSVersion getVersion() {
		return version;
	}

	public void setVersion(CMSVersion version) {
		canModify();
		this.version = version;
	}

	public DigestAlgorithmIdentifiers getDigestAlgorithms() {
		return digestAlgorithms;
	}

	public void setDigestAlgorithms(DigestAlgorithmIdentifiers digestAlgorithms) {
		canModify();
		this.digestAlgorithms = digestAlgorithms;
	}

	public EncapsulatedContentInfo getEncapContentInfo() {
		return encapContentInfo;
	}

	public void setEncapContentInfo(EncapsulatedContentInfo encapContentInfo) {
		canModify();
		this.encapContentInfo = encapContentInfo;
	}

	public CertificateSet getCertificates() {
		return certificates;
	}

	public void setCertificates(CertificateSet certificates) {
		canModify();
		this.certificates = certificates;
	}

	public RevocationInfoChoices getCrls() {
		return crls;
	}

	public void setCrls(RevocationInfoChoices crls) {
		canModify();
		this.crls = crls;
	}

	public SignerInfos getSignerInfos() {
		return signerInfos;
	}

	public void setSignerInfos(SignerInfos signerInfos) {
		canModify();
		this.signerInfos = signerInfos;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME);
		sb.append(" \n\tVersion: ").append(this.version);
		sb.append("\n\tDigest Algorithms: ").append(this.digestAlgorithms);
		sb.append("\n\tEncap Content Info: ").append(this.encapContentInfo);
		if (this.certificates != null) {
			sb.append("\n\tCertificates: ").append(this.certificates);
		}
		if (this.crls != null) {
			sb.append("\n\tCRLs: ").append(this.crls);
		}
		sb.append("\n\tSignerInfos: ").append(this.signerInfos);
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<SignedData> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// This list fixes the encoded order. getValues and decodeValue both depend on it by
			// index, so reordering or inserting a component means changing all three together. The
			// tagImplicit numbers 0 and 1 give the context tags of the optional certificates and
			// crls.
			super(SignedData.class, name, AbstractComponentsASN1Type.comp("version", CMSVersion.CMS_VERSION_TYPE),
					AbstractComponentsASN1Type.comp("digestAlgorithms",
					DigestAlgorithmIdentifiers.DIGEST_ALGORITHM_IDENTIFIERS_TYPE),
					AbstractComponentsASN1Type.comp("encapContentInfo",
					EncapsulatedContentInfo.ENCAPSULATED_CONTENT_INFO_TYPE),
					AbstractComponentsASN1Type.opt("certificates",
					AbstractComponentsASN1Type.tagImplicit(CertificateSet.CERTIFICATE_SET_TYPE, 0)),
					AbstractComponentsASN1Type.opt("crls",
					AbstractComponentsASN1Type.tagImplicit(RevocationInfoChoices.REVOCATION_INFO_CHOICES_TYPE, 1)),
					AbstractComponentsASN1Type.comp("signerInfos", SignerInfos.SIGNER_INFOS_TYPE));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<SignedData>, SignedData>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<SignedData>, SignedData> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, SignedData> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, SignedData value) throws IOException {
			// The array index of each field must equal its component index in MyType: version 0,
			// digestAlgorithms 1, encapContentInfo 2, certificates 3, crls 4, signerInfos 5.
			return new Object[] { value.version, value.digestAlgorithms, value.encapContentInfo, value.certificates,
					value.crls, value.signerInfos, };
		}

		@Override
		protected SignedData decodeValue(ASN1EncodingRule encodingRule, SignedData value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// pos is incremented after each read so it follows the declared indices. The boolean
			// is true only at positions 3 and 4, the optional components. Example: with neither
			// certificates nor crls present, version, digestAlgorithms and encapContentInfo are
			// read at 0 to 2, positions 3 and 4 are requested as optional, and signerInfos is read
			// at 5.
			int pos = 0;
			CMSVersion version = seqType.get(CMSVersion.class, pos++, false, it);
			DigestAlgorithmIdentifiers digestAlgorithms = seqType.get(DigestAlgorithmIdentifiers.class, pos++, false,
					it);
			EncapsulatedContentInfo encapContentInfo = seqType.get(EncapsulatedContentInfo.class, pos++, false, it);
			CertificateSet certificates = seqType.get(CertificateSet.class, pos++, true, it);
			RevocationInfoChoices crls = seqType.get(RevocationInfoChoices.class, pos++, true, it);
			SignerInfos signerInfos = seqType.get(SignerInfos.class, pos++, false, it);

			// An existing instance is filled through the setters, so each assignment passes the
			// modifiability check. Without one, a new instance is built directly from the decoded
			// components.
			if (value != null) {
				value.setVersion(version);
				value.setDigestAlgorithms(digestAlgorithms);
				value.setEncapContentInfo(encapContentInfo);
				value.setCertificates(certificates);
				value.setCrls(crls);
				value.setSignerInfos(signerInfos);
			} else {
				value = new SignedData(version, digestAlgorithms, encapContentInfo, certificates, crls, signerInfos);
			}

			return value;
		}
	}
}
