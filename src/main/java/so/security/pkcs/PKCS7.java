/*
 * Parses a DER-encoded ContentInfo that must hold SignedData and lets callers verify its signers.
 * The constructor decodes the structure, rejects any other content type, unwraps the digest
 * algorithm identifiers and wraps each SignerInfo in a PKCS7SignerInfo. Verification is delegated
 * to those wrappers, which call back into the package-private getContent, getContentType and
 * getCertificate of this object for the content, its type and the signer's certificate.
 */
package so.security.pkcs;

import java.io.IOException;
import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.Certificate;
import so.security.x509.Extension;
import so.security.x509.Name;
import so.security.x509.SubjectKeyIdentifier;
import so.security.x509.TBSCertificate;
import so.security.x509.extensions.ExtensionsSection;
import so.security.x509.extensions.SubjectKeyIdentifierExtension;

public class PKCS7 {
	
	private final SignedData signedData;
	
	/**
	 * Unwrapped from the SignedData digest algorithm set; an empty array when that set yields
	 * null.
	 */
	private final AlgorithmIdentifier[] digestAlgorithmIdentifiers;
	
	private final PKCS7SignerInfo[] singerInfos;
	
	public PKCS7(byte[] in) throws IOException {
		// The array is read through a ByteBufferInput, and decoding always uses DER.
		this(new ByteBufferInput(in));
	}
	
	public PKCS7(Input in) throws IOException {
		ASN1Value<ContentInfo> asn1Value = ContentInfo.CONTENT_INFO_TYPE.getValue(
				DerEncodingRule.INSTANCE, in);
		ContentInfo value = asn1Value.getValue();
		OID oid = value.getOID();
		// Any type other than id-signedData is rejected with its OID in the message; the cast
		// below assumes signedData content decodes to SignedData.
		if (!PKCSSection.id_signedData_oid.equals(oid)) throw new IOException(
				"Unsupported PKCS#7 type " + oid);
		signedData = (SignedData) value.getContent();
		DigestAlgorithmIdentifiers digestAlgorithms = signedData.getDigestAlgorithms();
		DigestAlgorithmIdentifier[] digestAlgorithmIdentifiers = digestAlgorithms
				.getDigestAlgorithmIdentifier();
		if (digestAlgorithmIdentifiers != null) {
			this.digestAlgorithmIdentifiers = new AlgorithmIdentifier[digestAlgorithmIdentifiers.length];
			for (int i = 0; i < digestAlgorithmIdentifiers.length; i++) {
				DigestAlgorithmIdentifier digestAlgorithmIdentifier = digestAlgorithmIdentifiers[i];
				AlgorithmIdentifier algorithmIdentifier = digestAlgorithmIdentifier
						.getAlgorithmIdentifier();
				this.digestAlgorithmIdentifiers[i] = algorithmIdentifier;
			}
		} else {
			this.digestAlgorithmIdentifiers = new AlgorithmIdentifier[0];
		}
		// TODO What to do with encapContentInfo?
		signedData.getEncapContentInfo();
		SignerInfos signerInfos = signedData.getSignerInfos();
		SignerInfo[] signerInfos1 = signerInfos.getSignerInfos();
		// One wrapper per SignerInfo, in the same order; each wrapper indexes its signed
		// attributes when it is constructed.
		this.singerInfos = new PKCS7SignerInfo[signerInfos1.length];
		for (int i = 0; i < signerInfos1.length; i++) {
			SignerInfo signerInfo = signerInfos1[i];
			singerInfos[i] = new PKCS7SignerInfo(signerInfo);
		}
	}
	
	public PKCS7SignerInfo[] getSignerInfos() {
		// The array is cloned, but the PKCS7SignerInfo objects inside are shared with this
		// instance.
		return singerInfos.clone();
	}
	
	/**
	 * Used during signer verification to compare against each signer's contentType attribute.
	 */
	OID getContentType() {
		EncapsulatedContentInfo encapContentInfo = signedData.getEncapContentInfo();
		return encapContentInfo.getEContentType().getOID();
	}
	
	/**
	 * The encapsulated content's octets, or null for a detached signature.
	 */
	byte[] getContent() {
		return signedData.getEncapContentInfo().getEContent();
	}
	
	Certificate getCertificate(IssuerAndSerialNumber issuer, SubjectKeyIdentifier subject)
			throws IOException {
		CertificateSet certificates = signedData.getCertificates();
		// The certificates are OPTIONAL: without them no certificate matches.
		if (certificates == null) return null;
		CertificateChoices[] certificateChoices = certificates.getCertificateChoices();
		// Certificates are searched in order and the first match is returned.
		for (CertificateChoices certificateChoice : certificateChoices) {
			Certificate cert = certificateChoice.getCertificate();
			if (isMachedCertificate(cert, issuer, subject)) {
				return cert;
			}
		}
		return null;
	}
	
	/**
	 * Matches on issuer and serial number: the serial is compared first, then the issuer names
	 * byte by byte in their DER form. A signer named by subject key identifier matches the
	 * certificate whose subject key identifier extension holds the same key identifier.
	 */
	private boolean isMachedCertificate(Certificate cert,
			IssuerAndSerialNumber issuerAndSerialNumber, SubjectKeyIdentifier subject)
			throws IOException {
		if (cert == null) return false;
		TBSCertificate tbsCertificate = cert.getTbsCertificate();
		if (issuerAndSerialNumber != null) {
			Name issuer = issuerAndSerialNumber.getIssuer();
			BigInteger serialNumber = issuerAndSerialNumber.getSerialNumber()
					.getSerialNumber();
			// A serial mismatch rejects the certificate before either name is encoded.
			if (!serialNumber.equals(tbsCertificate.getSerialNumber().getSerialNumber())) return false;
			Name certIssuer = tbsCertificate.getIssuer();
			byte[] b1 = issuer.derEncode();
			byte[] b2 = certIssuer.derEncode();
			// Names whose DER encodings differ in length skip this block and reach the final
			// return false.
			if (b1.length == b2.length) {
				for (int i = 0; i < b1.length; i++) {
					if (b1[i] != b2[i]) return false;
				}
				return true;
			}
		} else if (subject != null && tbsCertificate.getExtensions() != null) {
			Extension extension = tbsCertificate.getExtensions()
					.getExtension(ExtensionsSection.id_ce_subjectKeyIdentifier_oid);
			return extension instanceof SubjectKeyIdentifierExtension
					&& Arrays.equals(subject.getKeyIdentifier().getId(), ((SubjectKeyIdentifierExtension) extension)
							.getSubjectKeyIdentifier().getKeyIdentifier().getId());
		}
		return false;
	}
	
	/**
	 * Returns info when its signature verifies and null otherwise; bytes may be null to verify
	 * against the encapsulated content.
	 */
	public PKCS7SignerInfo verify(PKCS7SignerInfo info, byte[] bytes)
			throws NoSuchAlgorithmException, SignatureException {
		return info.verify(this, bytes);
	}
	
	public PKCS7SignerInfo[] verify(byte[] bytes) throws NoSuchAlgorithmException,
			SignatureException {
		// Collects the signers that verify; with three signers where the second fails, the result
		// has two elements. An exception from any signer propagates and ends the loop.
		List<PKCS7SignerInfo> rval = new ArrayList<>();
		for (PKCS7SignerInfo singerInfo : singerInfos) {
			PKCS7SignerInfo verify = verify(singerInfo, bytes);
			if (verify != null) {
				rval.add(verify);
			}
		}
		if (!rval.isEmpty()) return rval.toArray(new PKCS7SignerInfo[rval.size()]);
		// Null, not an empty array, when no signer verifies.
		return null;
	}
	
}
