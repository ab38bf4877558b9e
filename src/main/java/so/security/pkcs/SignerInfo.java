/*
 * Represents one signer's entry as an ASN.1 SEQUENCE of seven components: version, signer
 * identifier, digest algorithm, optional signed attributes, signature algorithm, signature value
 * and optional unsigned attributes. The shared MyType describes that layout. Its MyValue bridges
 * objects and decoded components: getValues hands the fields out in layout order for encoding, and
 * decodeValue reads them back in the same order. The constructors that take an Input pass
 * SIGNER_INFO_TYPE to the base class, which does the decoding. The setters run canModify() before
 * changing a field, and copy, visitInner and toString walk the seven fields in layout order.
 */
package so.security.pkcs;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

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

public class SignerInfo extends AbstractSeqObject<SignerInfo>{
	private static final String T_NAME = "SignerInfo";
	/**
	 * Created once by the static initializer; every constructor hands this same instance to the
	 * base class.
	 */
	public static final ASN1Type<SignerInfo> SIGNER_INFO_TYPE = new MyType();
	
	public static ASN1Type<SignerInfo> getType(){
		return SIGNER_INFO_TYPE;
	}
	
	/**
	 * The fields follow the SEQUENCE component order. signedAttrs and unsignedAttrs are the two
	 * that the type marks optional, and nothing in this class stops any field from being null.
	 */
	private CMSVersion version;
	private SignerIdentifier sid;
	private DigestAlgorithmIdentifier digestAlgorithm;
	private SignedAttributes signedAttrs;
	private SignatureAlgorithmIdentifier signatureAlgorithm;
	private SignatureValue signature;
	private UnsignedAttributes unsignedAttrs;
	
	public SignerInfo(){
		super(SIGNER_INFO_TYPE);
	}
	
	/**
	 * Stores the given objects as they are, without copying or checking them, so either attribute
	 * set can be passed as null.
	 */
	public SignerInfo(CMSVersion version, SignerIdentifier sid, DigestAlgorithmIdentifier digestAlgorithm, 
			SignedAttributes signedAttrs, SignatureAlgorithmIdentifier signatureAlgorithm, 
			SignatureValue signature, UnsignedAttributes unsignedAttrs){
		super(SIGNER_INFO_TYPE);
		this.version = version;
		this.sid = sid;
		this.digestAlgorithm = digestAlgorithm;
		this.signedAttrs = signedAttrs;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
		this.unsignedAttrs = unsignedAttrs;
	}
	
	public SignerInfo(Input in) throws IOException {
		super(SIGNER_INFO_TYPE, in);
	}
	
	public SignerInfo(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(SIGNER_INFO_TYPE, encodingRule, in);
	}
	
	/**
	 * Passes each field through the inherited copy() helper and feeds the results to the
	 * seven-argument constructor in layout order.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public SignerInfo copy() throws IOException {
		return new SignerInfo(copy(version), copy(sid), copy(digestAlgorithm),
				copy(signedAttrs), copy(signatureAlgorithm), copy(signature),
				copy(unsignedAttrs));
	}
	
	/**
	 * Reports each field to the visitor under its component name, in the same order as the
	 * SEQUENCE layout.
	 */
	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("version", version);
		visitor.element("sid", sid);
		visitor.element("digestAlgorithm", digestAlgorithm);
		visitor.element("signedAttrs", signedAttrs);
		visitor.element("signatureAlgorithm", signatureAlgorithm);
		visitor.element("signature", signature);
		visitor.element("unsignedAttrs", unsignedAttrs);
	}
	

	public CMSVersion getVersion() {
		return version;
	}
	
	/**
	 * Like every setter in this class, this calls canModify() before assigning, so the base
	 * class's modification check runs before the field changes.
	 */
	public void setVersion(CMSVersion version) {
		canModify();
		this.version = version;
	}
	
	public SignerIdentifier getSid() {
		return sid;
	}
	
	public void setSid(SignerIdentifier sid) {
		canModify();
		this.sid = sid;
	}
	
	public DigestAlgorithmIdentifier getDigestAlgorithm() {
		return digestAlgorithm;
	}
	
	public void setDigestAlgorithm(DigestAlgorithmIdentifier digestAlgorithm) {
		canModify();
		this.digestAlgorithm = digestAlgorithm;
	}

	public SignedAttributes getSignedAttrs() {
		return signedAttrs;
	}

	public void setSignedAttrs(SignedAttributes signedAttrs) {
		canModify();
		this.signedAttrs = signedAttrs;
	}

	public SignatureAlgorithmIdentifier getSignatureAlgorithm() {
		return signatureAlgorithm;
	}
	
	public void setSignatureAlgorithm(SignatureAlgorithmIdentifier signatureAlgorithm) {
		canModify();
		this.signatureAlgorithm = signatureAlgorithm;
	}
	
	public SignatureValue getSignature() {
		return signature;
	}
	
	public void setSignature(SignatureValue signature) {
		canModify();
		this.signature = signature;
	}
	
	public UnsignedAttributes getUnsignedAttrs() {
		return unsignedAttrs;
	}
	
	public void setUnsignedAttrs(UnsignedAttributes unsignedAttrs) {
		canModify();
		this.unsignedAttrs = unsignedAttrs;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	
	/**
	 * Produces a multi-line dump: the type name, then one indented line per field. Each field is
	 * rendered through StringBuilder.append(Object), which prints "null" for an absent field.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME);
		sb.append("\n").append("    Version: ").append(version);
		sb.append("\n").append("    SID: ").append(sid);
		sb.append("\n").append("    Digest Algorithm: ").append(digestAlgorithm);
		sb.append("\n").append("    Signed Attrinutes: ").append(signedAttrs);
		sb.append("\n").append("    Signature Algorithm: ").append(signatureAlgorithm);
		sb.append("\n").append("    Signature: ").append(signature);
		sb.append("\n").append("    Unsigned Attributes: ").append(unsignedAttrs);
		return sb.toString();
	}
	
	private static class MyType extends AbstractMyType<SignerInfo>{

		MyType() {
			this(T_NAME);
		}
		
		MyType(String name){
			// Component order here is the encoding order, and getValues and decodeValue depend on
			// the same positions. signedAttrs and unsignedAttrs are optional, and their implicit
			// context tags 0 and 1 replace the SET tag so that a decoder can tell whether each
			// optional set is present.
			super(SignerInfo.class, name, comp("version", CMSVersion.CMS_VERSION_TYPE), 
					comp("sid", SignerIdentifier.SIGNER_IDENTIFIER_TYPE),
					comp("digestAlgorithm", DigestAlgorithmIdentifier.DIGEST_ALGORITHM_IDENTIFIER_TYPE),
					opt("signedAttrs", tagImplicit(SignedAttributes.SIGNED_ATTRIBUTES_TYPE, 0)),
					comp("signatureAlgorithm", SignatureAlgorithmIdentifier.SIGNATURE_ALGORITHM_IDENTIFIER_TYPE),
					comp("signature", SignatureValue.SIGNATURE_VALUE_TYPE),
					opt("unsignedAttrs", tagImplicit(UnsignedAttributes.UNSIGNED_ATTRIBUTES_TYPE, 1)));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<SignerInfo>, SignerInfo>> getASN1ValueClassImpl() {
			return MyValue.class;
		}
		
		/**
		 * Creates a new MyValue bound to this type on each call.
		 */
		@Override
		protected AbstractMyValue<? extends AbstractMyType<SignerInfo>, SignerInfo> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}
	
	private static class MyValue extends AbstractMyValue<MyType, SignerInfo>{
		
		MyValue(MyType type){
			super(type);
		}

		/**
		 * Returns the fields in layout order, one slot per component, so index 3 is signedAttrs
		 * and index 6 is unsignedAttrs. Null fields are passed through as they are.
		 */
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, SignerInfo value)
				throws IOException {
			return new Object[]{
				value.version,
				value.sid,
				value.digestAlgorithm,
				value.signedAttrs,
				value.signatureAlgorithm,
				value.signature,
				value.unsignedAttrs};
		}
		
		/**
		 * Reads the components one after another from the iterator. It then fills the given
		 * SignerInfo through its setters, or builds a new one when value is null, and returns that
		 * object.
		 */
		@Override
		protected SignerInfo decodeValue(ASN1EncodingRule encodingRule, SignerInfo value,
				SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// pos is the component index, from 0 for version up to 6 for unsignedAttrs. It
			// advances on every call, optional components included, so each get lines up with its
			// entry in MyType.
			int pos = 0;
			CMSVersion version = seqType.get(CMSVersion.class, pos++, false, it);
			SignerIdentifier sid = seqType.get(SignerIdentifier.class, pos++, false, it);
			DigestAlgorithmIdentifier digestAlgorithm = seqType.get(DigestAlgorithmIdentifier.class, pos++, false, it);
			// The true flag marks this component optional, matching opt() in MyType. Whatever get
			// returns for an absent component is stored unchanged.
			SignedAttributes signedAttrs = seqType.get(SignedAttributes.class, pos++, true, it);
			SignatureAlgorithmIdentifier signatureAlgorithm = seqType.get(SignatureAlgorithmIdentifier.class, pos++, false, it);
			SignatureValue signature = seqType.get(SignatureValue.class, pos++, false, it);
			UnsignedAttributes unsignedAttrs = seqType.get(UnsignedAttributes.class, pos++, true, it);
			// Filling an existing object goes through the setters, so canModify() runs for each
			// field. A new object is instead built with the seven-argument constructor, which
			// makes no such call.
			if(value != null){
				value.setVersion(version);
				value.setSid(sid);
				value.setDigestAlgorithm(digestAlgorithm);
				value.setSignedAttrs(signedAttrs);
				value.setSignatureAlgorithm(signatureAlgorithm);
				value.setSignature(signature);
				value.setUnsignedAttrs(unsignedAttrs);
			}else{
				value = new SignerInfo(version, sid, digestAlgorithm, signedAttrs, signatureAlgorithm, signature, unsignedAttrs);
			}
			return value;
		}
		
	}
	
}
