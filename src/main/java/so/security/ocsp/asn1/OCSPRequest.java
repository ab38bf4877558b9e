/*
 * Models an OCSP request as a SEQUENCE of a TBSRequest followed by an optional Signature under
 * context tag 0. sign signs the DER encoding of tbsRequest with a private key and can attach a
 * certificate chain. verify checks that signature against a public key over the same bytes. After
 * signing, the full DER encoding is cached in rawData and the object is deep-frozen. MyValue
 * enables raw support, so the encoder gets rawData through getRaw and decoding stores it through
 * setRaw. setTbsRequest clears rawData so a cached encoding built from other contents is not
 * reused.
 */
package so.security.ocsp.asn1;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.Certificate;

public class OCSPRequest extends AbstractSeqObject<OCSPRequest> {
	private static final String T_NAME = "OCSPRequest";
	public static final ASN1Type<OCSPRequest> OCSP_REQUEST_TYPE = new MyType();

	/**
	 * rawData is the cached full encoding. It is null when none is held or after the request
	 * contents change.
	 */
	private ASN1Object rawData;
	private TBSRequest tbsRequest;
	private Signature optionalSignature;

	public OCSPRequest() {
		super(OCSP_REQUEST_TYPE);
	}

	/**
	 * Used by copy and by decodeValue, and leaves rawData null, so an object built this way is
	 * encoded again from its fields.
	 */
	private OCSPRequest(TBSRequest tbsRequest, Signature optionalSignature) {
		super(OCSP_REQUEST_TYPE);

		this.tbsRequest = tbsRequest;
		this.optionalSignature = optionalSignature;
	}

	/**
	 * Package-private path that also takes a cached raw encoding, which must match the given
	 * components.
	 */
	OCSPRequest(ASN1Object rawData, TBSRequest tbsRequest,
			Signature optionalSignature) {
		super(OCSP_REQUEST_TYPE);

		this.rawData = rawData;
		this.tbsRequest = tbsRequest;
		this.optionalSignature = optionalSignature;
	}

	public OCSPRequest(TBSRequest tbsRequest) {
		super(OCSP_REQUEST_TYPE);
		this.tbsRequest = tbsRequest;
	}

	public OCSPRequest(Input in) throws IOException {
		super(OCSP_REQUEST_TYPE, in);
	}

	public OCSPRequest(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(OCSP_REQUEST_TYPE, encodingRule, in);
	}

	// ----------------------------------------------------------------------------------

	@Override
	protected String getTName() {
		return T_NAME;
	}

	// ---------------------------------------------------------------------------------------

	@Override
	protected void visitInner(AObject.Visitor visitor) {

		visitor.element("raw", rawData);
		visitor.element("tbsRequest", tbsRequest);
		visitor.element("optionalSignature", optionalSignature);
	}

	/**
	 * Copies the components only. rawData is not carried over, so the copy holds no cached
	 * encoding.
	 */
	@Override
	public OCSPRequest copy() throws IOException {
		return new OCSPRequest(copy(tbsRequest), copy(optionalSignature));
	}

	// ---------------------------------------------------------------------------------------

	public TBSRequest getTbsRequest() {
		return tbsRequest;
	}

	public void setTbsRequest(TBSRequest tbsRequest) {
		canModify();
		// The cached encoding no longer matches once tbsRequest is replaced, so it is dropped.
		this.rawData = null;
		this.tbsRequest = tbsRequest;
	}

	/**
	 * There is no setter for the signature. It is set only by sign or by decoding.
	 */
	public Signature getOptionalSignature() {
		return optionalSignature;
	}

	public void verify(PublicKey key) throws CertificateException,
			NoSuchAlgorithmException, NoSuchProviderException,
			InvalidKeyException, IOException, SignatureException {
		// A request with no Signature, or with one that holds no signature bytes, fails here
		// before any engine is created.
		if ((optionalSignature == null)
				|| (optionalSignature.getSignature() == null)) {
			throw new CertificateEncodingException("Unsigned OCSPRequest.");
		}

		// The verifying engine is chosen from the algorithm name stored in the request's own
		// AlgorithmIdentifier. The (String) null selects the default provider lookup.
		final String sigName = optionalSignature.getSignatureAlgorithm()
				.getName();
		verify(key, createSignatureInstance(sigName, (String) null));
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException,
			NoSuchAlgorithmException, IOException, NoSuchProviderException,
			InvalidKeyException, SignatureException {
		if ((optionalSignature == null)
				|| (optionalSignature.getSignature() == null)) {
			throw new CertificateEncodingException("Unsigned OCSPRequest.");
		}

		final String sigName = optionalSignature.getSignatureAlgorithm()
				.getName();
		verify(key, createSignatureInstance(sigName, sigProvider));
	}

	private void verify(PublicKey key, java.security.Signature signEngine)
			throws CertificateException, NoSuchAlgorithmException, IOException,
			NoSuchProviderException, InvalidKeyException, SignatureException {

		signEngine.initVerify(key);
		// Only the DER encoding of tbsRequest is verified, which matches the bytes fed to the
		// engine in sign. The whole request or rawData is not used.
		signEngine.update(tbsRequest.derEncode());

		if (!signEngine.verify(optionalSignature.getSignature())) {
			throw new SignatureException("Signature does not match!");
		}
	}

	public void sign(PrivateKey key, X509Certificate[] chain, String algorithm)
			throws CertificateException, NoSuchAlgorithmException, IOException,
			NoSuchProviderException, InvalidKeyException, SignatureException {
		// The (String) null cast picks the String overload of createSignatureInstance, so the
		// default provider lookup is used.
		sign(key, algorithm, chain,
				createSignatureInstance(algorithm, (String) null));
	}

	public void sign(PrivateKey key, X509Certificate[] chain,
			String algorithm, String provider) throws CertificateException,
			NoSuchAlgorithmException, IOException, NoSuchProviderException,
			InvalidKeyException, SignatureException {
		sign(key, algorithm, chain, createSignatureInstance(algorithm, provider));
	}

	public void sign(PrivateKey key, X509Certificate[] chain,
			String algorithm, Provider provider) throws CertificateException,
			NoSuchAlgorithmException, IOException, NoSuchProviderException,
			InvalidKeyException, SignatureException {
		sign(key, algorithm, chain, createSignatureInstance(algorithm, provider));
	}

	private void sign(PrivateKey key, String algorithm,
			X509Certificate[] chain, java.security.Signature signEngine)
			throws CertificateException, NoSuchAlgorithmException, IOException,
			NoSuchProviderException, InvalidKeyException, SignatureException {

		// Signing replaces optionalSignature and rawData, so it is refused when isMutable reports
		// false. This method itself ends by calling deepFreeze.
		if (!isMutable()) {
			throw new CertificateEncodingException(
					"Cannot over-write existing OCSP request!");
		}

		signEngine.initSign(key);
		// The AlgorithmIdentifier written into the request comes from the engine's algorithm name,
		// not directly from the algorithm argument.
		final AlgorithmIdentifier algId = AlgorithmIdentifier.get(signEngine
				.getAlgorithm());
		signEngine.update(tbsRequest.derEncode());

		final byte[] bitSig = signEngine.sign();

		// A null or empty chain gives a Signature with no certificates.
		if ((chain != null) && (chain.length > 0)) {

			final Certificate[] certificates = new Certificate[chain.length];

			for (int i = 0; i != chain.length; i++) {
				// Each X509Certificate is parsed again from its getEncoded bytes into this
				// library's Certificate type.
				certificates[i] = new Certificate(new ByteBufferInput(
						chain[i].getEncoded()));
			}

			final CertificateSequence certs = new CertificateSequence(
					certificates);

			optionalSignature = new Signature(algId, bitSig, certs);
		} else {
			optionalSignature = new Signature(algId, bitSig, null);
		}

		// rawData is cleared first so that derEncode works from the new fields instead of
		// returning an earlier cached encoding through getRaw. The resulting bytes are then parsed
		// and cached.
		rawData = null;
		final byte[] raw = derEncode();
		rawData = ASN1ObjectType.getDerEncoded(raw);
		
		deepFreeze();
	}

	/**
	 * A null provider name falls back to the default provider search of
	 * java.security.Signature.getInstance.
	 */
	public java.security.Signature createSignatureInstance(String sigName, String provider)
			throws NoSuchAlgorithmException, NoSuchProviderException {

		if (provider == null) {
			return java.security.Signature.getInstance(sigName);
		}

		return java.security.Signature.getInstance(sigName, provider);
	}

	/**
	 * Same as the String version, but takes a Provider object, and null again means the default
	 * lookup.
	 */
	public java.security.Signature createSignatureInstance(String sigName, Provider provider)
			throws NoSuchAlgorithmException, NoSuchProviderException {

		if (provider == null) {
			return java.security.Signature.getInstance(sigName);
		}

		return java.security.Signature.getInstance(sigName, provider);
	}

	// ---------------------------------------------------------------------------------------------
	
	private static class MyType extends AbstractMyType<OCSPRequest> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// tbsRequest is a required component. optionalSignature is optional and carried under
			// context tag 0.
			super(OCSPRequest.class, name //
					, AbstractComponentsASN1Type.comp("tbsRequest",
							TBSRequest.TBS_REQUEST_TYPE) //
					, AbstractComponentsASN1Type.opt("optionalSignature",
							AbstractComponentsASN1Type.tag(
									Signature.OCSP_SIGNATURE_TYPE, 0)));
		}

		// ----------------------------------------------------------------------------------------------

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<OCSPRequest>, OCSPRequest>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<OCSPRequest>, OCSPRequest> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	// ---------------------------------------------------------------------------------------------

	private static class MyValue extends AbstractMyValue<MyType, OCSPRequest> {

		MyValue(MyType asn1Type) {
			super(asn1Type);
		}

		// ---------------------------------------------------------------------------------------------

		@Override
		protected boolean isRawSupport() {
			return true;
		}

		@Override
		protected ASN1Object getRaw(ASN1EncodingRule encodingRule,
				OCSPRequest value) {
			return value.rawData;
		}

		@Override
		protected void setRaw(OCSPRequest value, ASN1Object raw) {
			value.rawData = raw;
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule,
				OCSPRequest value) throws IOException {
			return new Object[] { value.tbsRequest, value.optionalSignature };
		}

		@Override
		protected OCSPRequest decodeValue(ASN1EncodingRule encodingRule,
				OCSPRequest fromObject, SequenceType seqType,
				ListIterator<ASN1Value> elements) throws IOException {
			// Index 0 is read as required (false) and index 1 as optional (true), matching the
			// comp and opt declarations in MyType.
			final TBSRequest tbsRequest = seqType.get(TBSRequest.class, 0,
					false, elements);
			final Signature optionalSignature = seqType.get(Signature.class,
					1, true, elements);

			// When decoding into an existing request, canModify is checked before any field is
			// touched, and the same instance is returned.
			if (fromObject != null) {
				fromObject.canModify();

				fromObject.rawData = null; // Drop the stale raw encoding

				fromObject.tbsRequest = tbsRequest;
				fromObject.optionalSignature = optionalSignature;

				return fromObject;
			} else {
				return new OCSPRequest(tbsRequest, optionalSignature);
			}
		}
	}

}
