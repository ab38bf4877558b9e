/*
 * Models a three-part ASN.1 sequence: the extended certificate info, a signature algorithm
 * identifier and a signature. The nested MyType declares those components in that order together
 * with each one's ASN.1 type. Its MyValue flattens an instance into an array in the same order for
 * encoding. On decoding, MyValue reads components 0, 1 and 2 from the shared sequence iterator and
 * builds a new instance from them. Each setter calls canModify before it writes, so whatever guard
 * the superclass keeps applies to every change after construction.
 */
package so.security.pkcs;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.SequenceType;

public class ExtendedCertificate extends AbstractSeqObject<ExtendedCertificate> {
	private static final String T_NAME = "ExtendedCertificate";
	
	/**
	 * The one type descriptor shared by every instance; the component order it declares must match
	 * both getValues and decodeValue.
	 */
	public static final ASN1Type<ExtendedCertificate> EXTENDED_CERTIFICATE_TYPE = new MyType();
	static ASN1Type<ExtendedCertificate> getType() { return EXTENDED_CERTIFICATE_TYPE; }
	
	private ExtendedCertificateInfo extendedCertificateInfo;
	private SignatureAlgorithmIdentifier signatureAlgorithm;
	private Signature signature;
	
	public ExtendedCertificate(ExtendedCertificateInfo extendedCertificateInfo, SignatureAlgorithmIdentifier signatureAlgorithm, Signature signature) {
		super(EXTENDED_CERTIFICATE_TYPE);
		this.extendedCertificateInfo = extendedCertificateInfo;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signature = signature;
	}
	
	@Override
	public ExtendedCertificate copy() throws IOException {
		// Builds a new instance from copy of each of the three parts; an IOException from any copy
		// propagates and no instance is returned.
		return new ExtendedCertificate(copy(extendedCertificateInfo), copy(signatureAlgorithm), copy(signature));
	}

	@Override
	protected void visitInner(Visitor visitor) {
		// Visits the components under the same names and in the same order as the comp list in
		// MyType.
		visitor.element("extendedCertificateInfo", extendedCertificateInfo);
		visitor.element("signatureAlgorithm", signatureAlgorithm);
		visitor.element("signature", signature);
	}

	public ExtendedCertificateInfo getExtendedCertificateInfo() { return extendedCertificateInfo; }
	public void setExtendedCertificateInfo(ExtendedCertificateInfo extendedCertificateInfo) {
		// canModify runs before the assignment, so if it throws, the field keeps its old value.
		canModify();
		this.extendedCertificateInfo = extendedCertificateInfo;
	}
	
	public SignatureAlgorithmIdentifier getSignatureAlgorithm() { return signatureAlgorithm; }
	public void setSignatureAlgorithm(SignatureAlgorithmIdentifier signatureAlgorithm) {
		canModify();
		this.signatureAlgorithm = signatureAlgorithm;
	}
	
	public Signature getSignature() { return signature; }
	public void setSignature(Signature signature) {
		canModify();
		this.signature = signature;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The header is followed by a newline and three spaces; each field line after it starts
		// with its own tab.
		String nl = "\n   ";
		sb.append(T_NAME).append(": ").append(nl);
		sb.append("\t").append("Extended Certificate Info: ").append(extendedCertificateInfo);
		sb.append("\n\t").append("Signature Algorithm: ").append(signatureAlgorithm);
		sb.append("\n\t").append("Signature: ").append(signature);
		return sb.toString();
	}
	
	private static class MyType extends AbstractMyType<ExtendedCertificate> {
		MyType() {
			this(T_NAME);
		}		
		MyType(String tName) {
			// The order here fixes the encoded order and the indexes decodeValue uses: 0 is the
			// info, 1 the algorithm, 2 the signature.
			super(ExtendedCertificate.class, tName,
					comp("extendedCertificateInfo", ExtendedCertificateInfo.EXTENDED_CERTIFICATE_INFO_TYPE),
					comp("signatureAlgorithm", SignatureAlgorithmIdentifier.SIGNATURE_ALGORITHM_IDENTIFIER_TYPE),
					comp("signature", Signature.SIGNATURE_TYPE)
			);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtendedCertificate>, ExtendedCertificate>> getASN1ValueClassImpl() {
			return MyValue.class;
		}
		
		@Override
		protected AbstractMyValue<? extends AbstractMyType<ExtendedCertificate>, ExtendedCertificate> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}
	
	private static class MyValue extends AbstractMyValue<MyType, ExtendedCertificate> {
		MyValue(MyType type) {
			super(type);
		}
		
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, ExtendedCertificate value) throws IOException {
			// Reads the fields directly rather than through the getters; the array positions must
			// line up with the comp list above.
			final ExtendedCertificateInfo extendedCertificateInfo = value.extendedCertificateInfo;
			final SignatureAlgorithmIdentifier signatureAlgorithm = value.signatureAlgorithm;
			final Signature signature = value.signature;
			return new Object[] { extendedCertificateInfo, signatureAlgorithm, signature };
		}
		
		@Override
		protected ExtendedCertificate decodeValue(ASN1EncodingRule encodingRule, ExtendedCertificate value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// Decoding only ever produces a new object: when an existing instance is passed in, it
			// throws instead of filling that instance.
			if (value != null) throw new IOException("Cannot decode extension");
			
			// Every get consumes from the same iterator, so these calls must stay in index order
			// 0, 1, 2.
			final ExtendedCertificateInfo extendedCertificateInfo = seqType.get(ExtendedCertificateInfo.class, 0, false, it);
			final SignatureAlgorithmIdentifier signatureAlgorithm = seqType.get(SignatureAlgorithmIdentifier.class, 1, false, it);
			final Signature signature = seqType.get(Signature.class, 2, false, it);
			
			if (value != null) {
				value.setExtendedCertificateInfo(extendedCertificateInfo);
				value.setSignatureAlgorithm(signatureAlgorithm);
				value.setSignature(signature);
			} else {
				value = new ExtendedCertificate(extendedCertificateInfo, signatureAlgorithm, signature);
			}
			
			return value;
		}
		
	}

}
