/*
 * Wraps one SignerInfo, indexes its signed attributes by OID and verifies its signature using the
 * owning PKCS7. verify takes the data from the argument or the encapsulated content. With signed
 * attributes it checks the contentType and messageDigest attributes and then verifies over the
 * DER-encoded attributes; without them it verifies over the data itself. It then builds a JCA
 * signature name, finds the signer certificate, checks its critical extensions and key usage, and
 * runs the check. A failed check returns null, while I/O, key and algorithm errors surface as
 * SignatureException.
 */
package so.security.pkcs;

import java.io.IOException;
import java.lang.reflect.Array;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.Attribute;
import so.security.x509.Certificate;
import so.security.x509.Extension;
import so.security.x509.Extensions;
import so.security.x509.KeyUsage;
import so.security.x509.SubjectKeyIdentifier;
import so.security.x509.TBSCertificate;
import so.security.x509.extensions.ExtensionsSection;
import so.security.x509.extensions.KeyUsageExtension;

public class PKCS7SignerInfo {
	
	private final SignerInfo signerInfo;
	
	/**
	 * Keyed by attribute OID, so a later attribute with the same OID replaces an earlier one.
	 */
	private final Map<OID, Attribute> attributes = new HashMap<>(3);
	
	PKCS7SignerInfo(SignerInfo signerInfo) {
		this.signerInfo = signerInfo;
		SignedAttributes signedAttrs = signerInfo.getSignedAttrs();
		if (signedAttrs != null) {
			Attribute[] attributes = signedAttrs.getAttributes();
			for (Attribute attribute : attributes) {
				this.attributes.put(attribute.getOid(), attribute);
			}
		}
	}
	
	private Object decodeAttribute(OIDInfo info, byte[] content) throws IOException {
		OIDTransformer transformer = info.getTransformer();
		// Each value is decoded with DER, whatever rule the message was read with.
		return transformer.read(DerEncodingRule.INSTANCE, new ByteBufferInput(content));
	}
	
	private boolean hasSignedAtributes() {
		SignedAttributes signedAttrs = signerInfo.getSignedAttrs();
		return signedAttrs != null;
	}
	
	private Attribute getAttribute(OID oid) {
		return attributes.get(oid);
	}
	
	/**
	 * Decodes each value with the transformer registered for the OID; an OID with no registry
	 * entry throws IOException.
	 */
	public Object getAttributeValue(OID oid) throws IOException {
		Attribute attribute = getAttribute(oid);
		if (attribute == null) return null;
		OIDInfo oidInfo = OIDRegistry.getInstance().getOIDInfo(oid);
		if (oidInfo == null) {
			// TODO be gentle and return raw data if type is not found
			throw new IOException("Missing decoder for " + oid);
		}
		List<Object> v = new ArrayList<>();
		Iterator<byte[]> it = attribute.getValues();
		while (it.hasNext()) {
			byte[] content = it.next();
			v.add(decodeAttribute(oidInfo, content));
		}
		// One value is returned as is and no values give null; several values give an array of the
		// transformer's class type, for example two values give a length-2 array.
		if (v.size() == 1) return v.get(0);
		if (v.isEmpty()) return null;
		Object rval = Array.newInstance(oidInfo.getTransformer().getClassType(), v.size());
		for (int i = 0; i < v.size(); i++) {
			Object o = v.get(i);
			Array.set(rval, i, o);
		}
		return rval;
	}
	
	public AlgorithmIdentifier getDigestAlgorithmId() {
		return signerInfo.getDigestAlgorithm().getAlgorithmIdentifier();
	}
	
	public AlgorithmIdentifier getSignatureAlgorithmId() {
		return signerInfo.getSignatureAlgorithm().getAlgorithmIdentifier();
	}
	
	private byte[] derEncodedAttributes() throws IOException {
		SignedAttributes signedAttrs = signerInfo.getSignedAttrs();
		// Callers reach this only when signed attributes exist; otherwise signedAttrs would be
		// null.
		return signedAttrs.derEncode();
	}
	
	public Certificate getCertificate(PKCS7 pkcs) throws IOException {
		SignerIdentifier sid = signerInfo.getSid();
		IssuerAndSerialNumber issuer = sid.getIssuer();
		SubjectKeyIdentifier subject = sid.getSubject();
		// PKCS7.getCertificate uses issuer and serial number first and the subject key identifier
		// only when the issuer is null.
		return pkcs.getCertificate(issuer, subject);
	}
	
	/**
	 * Returns null when the attribute is absent, decodes to null, or fails to decode (the failure
	 * is logged).
	 */
	public Date getSigningTime() {
		Attribute attribute = getAttribute(PKCSSection.id_signingTime_oid);
		if (attribute != null) {
			try {
				SigningTime time = (SigningTime) getAttributeValue(PKCSSection.id_signingTime_oid);
				if (time == null) return null;
				return time.getTime().getTime();
			} catch (IOException ex) {
				Logger.getLogger(PKCS7SignerInfo.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
		return null;
	}
	
	PKCS7SignerInfo verify(PKCS7 pkcs, byte[] data) throws NoSuchAlgorithmException,
			SignatureException {
		try {
			// Null data means the embedded content is used; a detached signature with no data
			// throws rather than returning null.
			if (data == null) {
				data = pkcs.getContent();
				if (data == null) {
					throw new SignatureException("detached signature: content required");
				}
			}
			String digestAlg = getDigestAlgorithmId().getName();
			byte[] dataSigned;
			if (hasSignedAtributes()) {
				// The contentType attribute must be present and equal the encapsulated content
				// type, or the signer is not verified.
				ContentType contentType = (ContentType) getAttributeValue(PKCSSection.id_contentType_oid);
				if ((contentType == null)
						|| !contentType.getOID().equals(pkcs.getContentType())) return null;
				MessageDigest messageDigestAttr = (MessageDigest) getAttributeValue(PKCSSection.id_messageDigest_oid);
				byte[] messageDigest = messageDigestAttr != null ? messageDigestAttr
						.getDigest() : null;
				if (messageDigest == null) return null;
				java.security.MessageDigest md = java.security.MessageDigest
						.getInstance(AlgorithmIdentifier.getMDFromHash(digestAlg));
				// The content digest uses the signer's digest algorithm and must match the
				// messageDigest attribute in length and in every byte.
				byte[] computedMessageDigest = md.digest(data);
				if (computedMessageDigest.length != messageDigest.length) return null;
				for (int i = 0; i < computedMessageDigest.length; i++) {
					if (computedMessageDigest[i] != messageDigest[i]) return null;
				}
				// With signed attributes, the signature covers their DER encoding instead of the
				// content.
				dataSigned = derEncodedAttributes();
			} else {
				dataSigned = data;
			}
			String encryptionAlg = getSignatureAlgorithmId().getName();
			// When getEncriptAlgFromSign returns a name, it replaces the signature algorithm name
			// before createSignAlg combines it with the digest name.
			String s = AlgorithmIdentifier.getEncriptAlgFromSign(encryptionAlg);
			if (s != null) {
				encryptionAlg = s;
			}
			encryptionAlg = AlgorithmIdentifier.createSignAlg(encryptionAlg, digestAlg);
			java.security.Signature sig = java.security.Signature.getInstance(encryptionAlg);
			Certificate cert = getCertificate(pkcs);
			// A signer with no matching certificate is reported as not verified, not as an error.
			if (cert == null) return null;
			TBSCertificate tbsCertificate = cert.getTbsCertificate();
			// A certificate with an unsupported critical extension throws instead of returning
			// null.
			if (tbsCertificate.hasUnsupportedCriticalExtension()) {
				throw new SignatureException(
						"Certificate has unsupported critical extension(s)");
			}
			Extensions extensions = tbsCertificate.getExtensions();
			if (extensions != null) {
				Extension extension = extensions
						.getExtension(ExtensionsSection.id_ce_keyUsage_oid);
				if (extension != null) {
					KeyUsageExtension keyUsageExtension = (KeyUsageExtension) extension;
					KeyUsage keyUsage = keyUsageExtension.getKeyUsage();
					// bit 0: digitalSignature, bit 1: nonRepudiation
					boolean digSigAllowed = keyUsage.get(0);
					boolean nonRepuAllowed = keyUsage.get(1);
					// Either bit is enough; a keyUsage extension with both cleared throws, and an
					// absent extension imposes no limit.
					if (!digSigAllowed && !nonRepuAllowed)
						throw new SignatureException(
								"Key usage restricted: cannot be used for digital signatures");
				}
			}
			PublicKey publicKey = tbsCertificate.getSubjectPublicKeyInfo().loadPublicKey();
			sig.initVerify(publicKey);
			sig.update(dataSigned);
			byte[] encryptedDigest = signerInfo.getSignature().getSignature();
			if (!sig.verify(encryptedDigest)) return null;
			// Returning this lets PKCS7.verify collect the signers that verified.
			return this;
		} catch (IOException ex) {
			throw new SignatureException("IO error verifying signature: " + ex.getMessage());
		} catch (InvalidKeyException ex) {
			throw new SignatureException(ex);
		} catch (InvalidKeySpecException ex) {
			throw new SignatureException(ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new SignatureException(ex);
		}
	}
	
}
