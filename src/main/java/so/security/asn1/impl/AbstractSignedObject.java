/*
 * Models a signed ASN.1 SEQUENCE of three components: a to-be-signed object, an
 * AlgorithmIdentifier and the signature bytes as a BIT STRING. Signing and verifying both get a
 * Signature engine from a Builder, which is the default lookup, a provider name or a Provider
 * object. sign checks that the algorithm matches the one declared inside the to-be-signed part,
 * signs its DER bytes, caches the whole encoding in rawData and then deep-freezes the object.
 * verify recomputes the DER bytes of the to-be-signed part and checks the stored signature against
 * them. The nested AbstractMyValue reads and writes the three components in a fixed order and
 * exposes rawData as the cached encoding.
 */
package so.security.asn1.impl;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;
import so.util.StringUtil;
import so.util.concurrent.Builder;

public abstract class AbstractSignedObject <V extends AbstractSignedObject<V, TBS>, TBS extends AObject<TBS>> extends AbstractSeqObject<V> {
	/**
	 * Cached encoding of the whole object, returned by AbstractMyValue.getRaw. sign fills it, the
	 * value handler can store it through setRaw, and replacing the to-be-signed part or decoding
	 * into an existing value resets it to null.
	 */
	private ASN1Object rawData;

	private TBS toBeSigned;
	private AlgorithmIdentifier algorithmIdentifier;
	/**
	 * Signature bytes, either produced by sign or read by decoding. Callers outside the class only
	 * ever receive copies, through getEncripted and visitInner.
	 */
	private byte [] encripted;

	protected AbstractSignedObject(AbstractMyType<V, TBS> type) {
		super(type);
	}

	/**
	 * Takes all four parts as given, including an already cached encoding.
	 */
	public AbstractSignedObject(AbstractMyType<V, TBS> type, ASN1Object rawData, TBS toBeSigned, AlgorithmIdentifier algorithmIdentifier, byte[] encripted) {
		super(type);
		this.rawData = rawData;
		this.toBeSigned = toBeSigned;
		this.algorithmIdentifier = algorithmIdentifier;
		this.encripted = encripted;
	}

	/**
	 * Builds an unsigned object: the signature and the cached encoding stay null until sign runs,
	 * so verify throws before that.
	 */
	protected AbstractSignedObject(AbstractMyType<V, TBS> type, TBS toBeSigned, AlgorithmIdentifier algorithmIdentifier) {
		super(type);
		this.toBeSigned = toBeSigned;
		this.algorithmIdentifier = algorithmIdentifier;
	}

	protected AbstractSignedObject(AbstractMyType<V, TBS> type, Input in) throws IOException {
		super(type, in);
	}

	protected AbstractSignedObject(AbstractMyType<V, TBS> type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type, encodingRule, in);
	}

	/**
	 * Subclass factory that builds a new instance from already copied components.
	 */
	protected abstract V copy(TBS toBeSigned, AlgorithmIdentifier algorithmIdentifier, byte[] encripted) throws IOException;
	
	/**
	 * Returns the signature algorithm that the to-be-signed content declares for itself; sign
	 * refuses any other.
	 */
	protected abstract AlgorithmIdentifier getTBSSignAlgorithm(TBS toBeSigned);

	@Override
	public final V copy() throws IOException {
		// Copies each of the three components and passes them to the subclass factory; rawData is
		// not passed, so the copy starts without a cached encoding.
		return copy(copy(toBeSigned), copy(algorithmIdentifier), copy(encripted));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		@SuppressWarnings("unchecked")
		AbstractMyType<V, TBS> type = (AbstractMyType<V, TBS>) this.type;
		// Visits the cached encoding under the name "raw", then the three components under the
		// names kept by the type; the signature is handed over as a copy.
		visitor.element("raw", rawData);
		visitor.element(type.toBeSignedName, toBeSigned);
		visitor.element(type.algorithmIdentifierName, algorithmIdentifier);
		visitor.element(type.encriptedName, copy(encripted));
	}


	private ASN1Object getRawData() {
		return rawData;
	}

	private void setRawData(ASN1Object rawData) {
		canModify();
		this.rawData = rawData;
	}


	protected final TBS getToBeSigned() {
		return toBeSigned;
	}

	protected final void setToBeSigned(TBS toBeSigned) {
		this.canModify();
		// Drops the cached encoding, because it was built from the previous to-be-signed content
		// and would no longer match.
		this.rawData = null;
		this.toBeSigned = toBeSigned;
	}


	protected final AlgorithmIdentifier getAlgorithmIdentifier() {
		return algorithmIdentifier;
	}

	protected final void setAlgorithmIdentifier(AlgorithmIdentifier algorithmIdentifier) {
		this.canModify();
		this.algorithmIdentifier = algorithmIdentifier;
	}


	protected final byte[] getEncripted() {
		// Returns a copy so callers cannot change the stored signature bytes.
		return copy(encripted);
	}

	public final void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
	IOException, SignatureException {
		verify(key, new EmptySignBuilder());
	}

	public final void verify(PublicKey key, Provider sigProvider) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException,
	InvalidKeyException, IOException, SignatureException {
		// A null provider falls back to the default lookup.
		if (sigProvider == null) {
			verify(key);
		} else {
			verify(key, new ProviderSignBuilder(sigProvider));
		}
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException,
	InvalidKeyException, IOException, SignatureException {
		// A null or empty provider name falls back to the default lookup.
		if (StringUtil.isEmptyString(sigProvider)) {
			verify(key);
		} else {
			verify(key, new StringSignBuilder(sigProvider));
		}
	}

	/**
	 * Only the two lookup exceptions pass through unchanged; any other exception thrown by the
	 * builder is wrapped in IllegalStateException.
	 */
	protected final Signature getSignature(Builder<String, Signature> signatureBuilder, String algName) throws NoSuchAlgorithmException, NoSuchProviderException {
		try {
			return signatureBuilder.make(algName);
		} catch (NoSuchAlgorithmException ex) {
			throw ex;
		} catch (NoSuchProviderException ex) {
			throw ex;	
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void verify(PublicKey key, Builder<String, Signature> signatureBuilder) throws CertificateException, NoSuchAlgorithmException,
	NoSuchProviderException, InvalidKeyException, IOException, SignatureException {
		// The algorithm and the signature must both be present; otherwise the object counts as
		// uninitialized.
		if ((algorithmIdentifier != null) && (encripted != null)) {
			// The engine is picked from the stored algorithm identifier, not by the caller.
			Signature sigVerf = getSignature(signatureBuilder, algorithmIdentifier.getName());
			sigVerf.initVerify(key);
			// Verifies against a fresh DER encoding of the to-be-signed part, the same bytes that
			// sign feeds to the engine.
			byte[] rawCert = toBeSigned.derEncode();
			sigVerf.update(rawCert, 0, rawCert.length);
			// A mismatch throws SignatureException; a match returns normally.
			if (sigVerf.verify(encripted) == false) {
				throw new SignatureException("Signature does not match.");
			}
		} else {
			throw new CertificateEncodingException("Uninitialized certificate");
		}
	}

	public final void sign(PrivateKey key, String algorithm) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException,
	InvalidKeyException, IOException, SignatureException {
		sign(key, algorithm, new EmptySignBuilder());
	}

	public final void sign(PrivateKey key, String algorithm, String provider) throws CertificateException, NoSuchAlgorithmException,
	NoSuchProviderException, InvalidKeyException, IOException, SignatureException {
		sign(key,  algorithm,  new StringSignBuilder(provider));
	}


	public final void sign(PrivateKey key, String algorithm, Provider provider) throws CertificateException, NoSuchAlgorithmException, NoSuchProviderException,
	InvalidKeyException, IOException, SignatureException {
		sign(key, algorithm, new ProviderSignBuilder(provider));
	}

	public final void sign(PrivateKey key, String algorithm, Builder<String, Signature> builder) throws CertificateException, NoSuchAlgorithmException,
	NoSuchProviderException, InvalidKeyException, IOException, SignatureException {
		// Only a mutable object can be signed. Because signing ends with deepFreeze, a second call
		// on the same object fails here.
		if (!isMutable()) {
			throw new CertificateEncodingException("cannot over-write existing certificate");
		}

		Signature sigEngine = getSignature(builder, algorithm);

		sigEngine.initSign(key);

		// The identifier is looked up from the algorithm name that the engine itself reports.
		AlgorithmIdentifier algId = AlgorithmIdentifier.get(sigEngine.getAlgorithm());

		AlgorithmIdentifier expectedAlgId = getTBSSignAlgorithm(toBeSigned);
		// The identifier must equal the algorithm declared inside the to-be-signed part. On a
		// mismatch the method throws before any field has changed.
		if (!algId.equals(expectedAlgId)) {
			throw new CertificateException("Different signing algorithm");
		}
		this.algorithmIdentifier = algId;

		byte[] tbsEncoded = toBeSigned.derEncode();

		sigEngine.update(tbsEncoded);
		encripted = sigEngine.sign();


		// Encodes the whole object, now including the signature, and caches it as an ASN1Object so
		// it can be reused as the raw encoding.
		byte[] raw = derEncode();
		rawData = ASN1ObjectType.getDerEncoded(raw);


		// making like other ASN.1 objects, no further 
		// modifications allowed on objects after signing
		deepFreeze();
	}


	/**
	 * Describes the three-component SEQUENCE and keeps the component names that visitInner uses.
	 */
	protected static abstract class AbstractMyType <V extends AbstractSignedObject<V, TBS>, TBS extends AObject<TBS>> 
	extends AbstractSeqObject.AbstractMyType<V> {
		private final String toBeSignedName;
		private final String algorithmIdentifierName;
		private final String encriptedName;

		protected AbstractMyType(Class<V> clazz, String name, AbstractComponentsASN1Type.ComponentType toBeSignedType) {
			// Uses "algorithmIdentifier" and "encripted" as the default component names.
			this(clazz, name, toBeSignedType, "algorithmIdentifier", "encripted");
		}

		protected AbstractMyType(Class<V> clazz, String name, AbstractComponentsASN1Type.ComponentType toBeSignedType, String algorithmIdentifierName, String encriptedName) {
			// The component order matters: decodeValue reads indexes 0, 1 and 2, and getValues
			// returns its values in that same order.
			super(clazz, name, 
					toBeSignedType,
					AbstractComponentsASN1Type.comp(algorithmIdentifierName, AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.comp(encriptedName, BitStringType.BYTES_TYPE)); 

			// The name of the to-be-signed component comes from its type's identifier, not from a
			// parameter.
			this.toBeSignedName = toBeSignedType.getType().getIdentifier();
			this.algorithmIdentifierName = algorithmIdentifierName;
			this.encriptedName = encriptedName;
		}
	}


	/**
	 * Encodes and decodes signed objects through the three components and the cached raw encoding.
	 */
	protected static abstract class AbstractMyValue<T extends AbstractMyType<V, TBS>, V extends AbstractSignedObject<V, TBS>, TBS extends AObject<TBS>> extends AbstractSeqObject.AbstractMyValue<T, V> {
		protected AbstractMyValue(T type) {
			super(type);
		}

		@Override
		protected boolean isRawSupport() {
			// Enabling raw support lets the framework use getRaw and setRaw for the cached
			// encoding.
			return true;
		}

		@Override
		protected ASN1Object getRaw(ASN1EncodingRule encodingRule, V value) {
			// May be null when nothing has been cached yet.
			return ((AbstractSignedObject<?, ?>)value).getRawData();
		}

		@Override
		protected void setRaw(V value, ASN1Object raw) {
			((AbstractSignedObject<?, ?>)value).rawData = raw;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, V value) throws IOException {
			TBS toBeSigned = (TBS) ((AbstractSignedObject<?, ?>)value).toBeSigned;
			AlgorithmIdentifier algorithmIdentifier = ((AbstractSignedObject<?, ?>)value).algorithmIdentifier;
			byte[] encripted = ((AbstractSignedObject<?, ?>)value).encripted;
			// The values follow the component order: to-be-signed part, algorithm identifier,
			// signature bytes.
			return new Object[]{toBeSigned, algorithmIdentifier, encripted};
		}

		protected abstract Class<TBS> getToBeSignedClass();
		protected abstract boolean checkSignatureAlgoritm(TBS toBeSigned, AlgorithmIdentifier algorithmIdentifier);
		protected abstract V create(TBS toBeSigned, AlgorithmIdentifier algorithmIdentifier, byte[] encripted);

		@SuppressWarnings("unchecked")
		@Override
		protected V decodeValue(ASN1EncodingRule encodingRule, V value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// Reads the components from the iterator in order at indexes 0, 1 and 2.
			TBS toBeSigned = (TBS)seqType.get(getToBeSignedClass(), 0, false, it);
			AlgorithmIdentifier algorithmIdentifier = (AlgorithmIdentifier) seqType.get(AlgorithmIdentifier.class, 1, false, it);
			byte[] encripted = (byte[])seqType.get(byte[].class, 2, false, it);

			// Rejects a decoded algorithm that differs from the one declared inside the
			// to-be-signed part.
			if (!checkSignatureAlgoritm(toBeSigned, algorithmIdentifier)) {
				throw new IOException("Different signing algorithm");
			}

			// When decoding into an existing value, setToBeSigned runs canModify and clears the
			// cache. The algorithm and the signature are then written directly, and the cache is
			// cleared again. Without an existing value, the subclass creates a new one.
			if (value != null) {
				value.setToBeSigned(toBeSigned);
				((AbstractSignedObject<?, ?>)value).algorithmIdentifier = algorithmIdentifier;
				((AbstractSignedObject<?, ?>)value).encripted = encripted;
				((AbstractSignedObject<?, ?>)value).setRawData(null);
			} else {
				value = create(toBeSigned, algorithmIdentifier, encripted);
			}

			return value;
		}
	}


	/**
	 * Bundles a private key, an algorithm name and a Signature builder, the same three inputs that
	 * the builder-taking sign overload needs.
	 */
	public static class Signer {
		private final PrivateKey key;
		private final String algorithm;
		private final Builder<String, Signature> signatureBuilder;


		private Signer(PrivateKey key, String algorithm, Builder<String, Signature> signatureBuilder) {
			super();
			this.key = key;
			this.algorithm = algorithm;
			this.signatureBuilder = signatureBuilder;
		}


		public PrivateKey getKey() {
			return key;
		}


		public String getAlgorithm() {
			return algorithm;
		}


		public Builder<String, Signature> getSignatureBuilder() {
			return signatureBuilder;
		}

		/**
		 * Each factory picks its builder the same way the matching sign overload does.
		 */
		public static Signer getSigner(PrivateKey key, String algorithm) {
			return new Signer(key, algorithm, new EmptySignBuilder());
		}

		public static Signer getSinger(PrivateKey key, String algorithm, String provider) {
			return new Signer(key, algorithm, new StringSignBuilder(provider));
		}

		public static Signer getSinger(PrivateKey key, String algorithm, Provider provider) {
			return new Signer(key, algorithm, new ProviderSignBuilder(provider));
		}

		public static Signer getSinger(PrivateKey key, String algorithm, Builder<String, Signature> builder) {
			return new Signer(key, algorithm, builder);
		}
	}


	/**
	 * Default JCA lookup, which takes the most preferred installed provider that supports the
	 * algorithm.
	 */
	private static class EmptySignBuilder implements Builder<String, Signature> {
		@Override
		public Signature make(String key) throws NoSuchAlgorithmException {
			return Signature.getInstance(key);
		}		
	}

	/**
	 * Uses the given Provider instance directly, so that provider does not need to be registered.
	 */
	private static class ProviderSignBuilder implements Builder<String, Signature> {
		private final Provider sigProvider;
		
		ProviderSignBuilder(Provider sigProvider) {
			super();
			this.sigProvider = sigProvider;
		}

		@Override
		public Signature make(String key) throws NoSuchAlgorithmException {
			return Signature.getInstance(key, sigProvider);
		}		
	}

	/**
	 * Looks the provider up by its registered name; an unknown name throws
	 * NoSuchProviderException.
	 */
	private static class StringSignBuilder implements Builder<String, Signature> {
		private final String sigProvider;
		
		StringSignBuilder(String sigProvider) {
			super();
			this.sigProvider = sigProvider;
		}

		@Override
		public Signature make(String key) throws NoSuchAlgorithmException, NoSuchProviderException {
			return Signature.getInstance(key, sigProvider);
		}		
	}
}
