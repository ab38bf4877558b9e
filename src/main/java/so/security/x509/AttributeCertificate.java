/*
 * Wraps an attribute certificate's to-be-signed info together with an outer signature algorithm
 * and signature bytes, relying on AbstractSignedObject for encoding, decoding and signing. MyType
 * declares the three ASN.1 components, and MyValue rebuilds instances from decoded parts and
 * checks that the outer algorithm matches the one inside the info. signWithSOExtension signs twice
 * in a fixed order. First it signs the info with a second key and stores that result in an SOUser
 * extension. Then it signs the whole info, now including that extension, with the certificate key.
 */
package so.security.x509;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSignedObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.x509.extensions.SOUserExtension;

public class AttributeCertificate extends
		AbstractSignedObject<AttributeCertificate, AttributeCertificateInfo> {
	
	private static final String T_NAME = "AttributeCertificate";

	/**
	 * Single shared type instance; ATTRIBUTE_CERTIFICATE_TYPE is the same object seen through the
	 * public ASN1Type interface.
	 */
	private static final MyType MY_ATTRIBUTE_CERTIFICATE_TYPE = new MyType();

	public static final ASN1Type<AttributeCertificate> ATTRIBUTE_CERTIFICATE_TYPE = MY_ATTRIBUTE_CERTIFICATE_TYPE;

	/**
	 * Builds a type with the same three components under a different name, for embedding this
	 * structure under another label.
	 */
	public static ASN1Type<AttributeCertificate> createType(String name) {
		return new MyType(name);
	}

	/**
	 * null value constructor
	 */
	public AttributeCertificate() {
		super(MY_ATTRIBUTE_CERTIFICATE_TYPE);
	}

	/**
	 * Keeps the raw ASN1Object alongside the decoded parts; the private constructor below passes
	 * null instead.
	 */
	AttributeCertificate(ASN1Object rawData,AttributeCertificateInfo tbsAttributeCertificate,
			AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
		super(MY_ATTRIBUTE_CERTIFICATE_TYPE,rawData, tbsAttributeCertificate,signatureAlgorithm, signature);
	}
	

	/**
	 * Used by copy and MyValue.create, which build values from parts and so have no raw data to
	 * keep.
	 */
	private AttributeCertificate(AttributeCertificateInfo tbsAttributeCertificate,
			AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
		super(MY_ATTRIBUTE_CERTIFICATE_TYPE,null, tbsAttributeCertificate,signatureAlgorithm, signature);
	}
	
	
	/**
	 * Starts with only the info set; the algorithm and signature stay unset until a sign call
	 * fills them.
	 */
	public AttributeCertificate(AttributeCertificateInfo tbsAttributeCertificate) {
		super(MY_ATTRIBUTE_CERTIFICATE_TYPE);
		setToBeSigned(tbsAttributeCertificate);
	}

	public AttributeCertificate(Input in) throws IOException {
		super(MY_ATTRIBUTE_CERTIFICATE_TYPE, in);
	}

	public AttributeCertificate(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(MY_ATTRIBUTE_CERTIFICATE_TYPE, encodingRule, in);
	}

	/**
	 * The expected signature algorithm is read from the info's own signature field, not from the
	 * outer signatureAlgorithm.
	 */
	@Override
	protected AlgorithmIdentifier getTBSSignAlgorithm(
			AttributeCertificateInfo tbsAttribtueCertificate) {
		return tbsAttribtueCertificate.getSignature();
	}




	@Override
	protected AttributeCertificate copy(
			AttributeCertificateInfo tbsAttributeCertificate,
			AlgorithmIdentifier signatureAlgorithm, byte[] signature)
			throws IOException {
		// Every part is copied, and the private constructor gives the result no raw data.
		return new AttributeCertificate(copy(tbsAttributeCertificate), copy(signatureAlgorithm), copy(signature));
	}

	
	public AttributeCertificateInfo getAttributeCertificateInfo() {
		return getToBeSigned();
	}

	
	public void setAttributeCertificateInfo(AttributeCertificateInfo tbsAttributeCertificate) {
		setToBeSigned(tbsAttributeCertificate);
	}

	
	public AlgorithmIdentifier getSignatureAlgorithm() {
		return getAlgorithmIdentifier();
	}

	
	public byte[] getSignature() {
		return getEncripted();
	}
	
	
	public void signWithSOExtension(Signer certificateSigner,Signer extSgner) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, IOException, SignatureException{
		// Signing is refused once the object is no longer mutable, so an already built certificate
		// cannot be re-signed in place.
		if (!isMutable()) {
            throw new CertificateEncodingException(
                    "cannot over-write existing certificate");
        }
		AttributeCertificateInfo tbsAttributeCertificate=getToBeSigned();
		Extensions extensions=tbsAttributeCertificate.getExtensions();
		// Any earlier SOUser extension is removed first, so the extension signature never covers a
		// previous one and repeated calls replace it.
		if(extensions!=null){
			extensions.removeExtention(SOUserExtension.OID);
		}
		
		// The bytes signed by extSgner are a fresh DER encoding of a copy of the info, taken
		// without the SOUser extension.
		byte[] tbsRaw = tbsAttributeCertificate.copy().derEncode();
		Signature signature=getSignature(extSgner.getSignatureBuilder(), extSgner.getAlgorithm());
        signature.initSign(extSgner.getKey());
        signature.update(tbsRaw);
        byte[] soUserSignature=signature.sign();
        // The algorithm recorded in SOUser comes from extSgner, the same algorithm used just above
        // to produce soUserSignature.
        SOUser soUser=new SOUser(AlgorithmIdentifier.get(extSgner.getAlgorithm()),soUserSignature);
        tbsAttributeCertificate.addExtension(new SOUserExtension(false, soUser));
	
		// The outer signature is made last, after addExtension, so it covers the info together
		// with the new SOUser extension.
		sign(certificateSigner.getKey(), certificateSigner.getAlgorithm(), certificateSigner.getSignatureBuilder());
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	private static class MyType
			extends
			AbstractSignedObject.AbstractMyType<AttributeCertificate, AttributeCertificateInfo> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// Component order is tbsAttributeCertificate, signatureAlgorithm and then signature,
			// and encoding and decoding follow this sequence.
			super(AttributeCertificate.class, name, AbstractComponentsASN1Type.comp("tbsAttributeCertificate", AttributeCertificateInfo.ATTRIBUTE_CERTIFICATE_INFO_TYPE),
					"signatureAlgorithm", "signature");
		}

		@Override
		protected Class<? extends AbstractSignedObject.AbstractMyValue<? extends AbstractMyType<AttributeCertificate, AttributeCertificateInfo>, AttributeCertificate, AttributeCertificateInfo>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSignedObject.AbstractMyValue<? extends AbstractMyType<AttributeCertificate, AttributeCertificateInfo>, AttributeCertificate, AttributeCertificateInfo> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}

	private static class MyValue
			extends
			AbstractSignedObject.AbstractMyValue<MyType, AttributeCertificate, AttributeCertificateInfo> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Class<AttributeCertificateInfo> getToBeSignedClass() {
			return AttributeCertificateInfo.class;
		}

		/**
		 * Decoded certificates must carry the same algorithm in the info's signature field and in
		 * the outer signatureAlgorithm.
		 */
		@Override
		protected boolean checkSignatureAlgoritm(AttributeCertificateInfo tbsAttributeCertificate,
				AlgorithmIdentifier signatureAlgorithm) {
			AlgorithmIdentifier alg=tbsAttributeCertificate.getSignature();
			return alg.equals(signatureAlgorithm);
		}
		
		@Override
		protected AttributeCertificate create(AttributeCertificateInfo tbsAttributeCertificate,
				AlgorithmIdentifier signatureAlgorithm, byte[] signature) {
			return new AttributeCertificate(tbsAttributeCertificate,signatureAlgorithm, signature);
		}
		
	}

}
