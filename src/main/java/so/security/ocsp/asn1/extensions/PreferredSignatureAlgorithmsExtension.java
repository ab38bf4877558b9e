/*
 * Binds a PreferredSignatureAlgorithmsSequence to the preferred-signature-algorithms OID as an
 * extension. The OID is fixed in each constructor. Content may be absent, given directly, or
 * decoded from a raw ASN.1 object using the sequence type that getType, getInnerType and the
 * registration in OCSPExtensionsSection all share.
 */
package so.security.ocsp.asn1.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.ocsp.asn1.PreferredSignatureAlgorithmsSequence;
import so.security.x509.extensions.AbstractExtension;

public class PreferredSignatureAlgorithmsExtension
	extends
		AbstractExtension<PreferredSignatureAlgorithmsExtension, PreferredSignatureAlgorithmsSequence> {

	static ASN1Type<PreferredSignatureAlgorithmsSequence> getType() {
		return PreferredSignatureAlgorithmsSequence.PREFFERED_SIGNATURE_ALGORITHMS_SEQUENCE_TYPE;
	}
	
	public PreferredSignatureAlgorithmsExtension(boolean critical) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_PREF_SIG_ALGS_OID, critical);
	}
	
	public PreferredSignatureAlgorithmsExtension(boolean critical, PreferredSignatureAlgorithmsSequence extKeyUsageSyntax) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_PREF_SIG_ALGS_OID, critical, extKeyUsageSyntax);
	}

	/**
	 * Decoding raw can fail, which is why this is the only constructor that declares IOException.
	 */
	public PreferredSignatureAlgorithmsExtension(boolean critical, ASN1Object raw) throws IOException {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_PREF_SIG_ALGS_OID, critical, raw, getType());
	}

	/**
	 * Returns a new extension holding algorithms with the chosen criticality and leaves this
	 * instance unchanged.
	 */
	@Override
	protected PreferredSignatureAlgorithmsExtension copyImpl(boolean critical, PreferredSignatureAlgorithmsSequence algorithms) throws IOException {
		return new PreferredSignatureAlgorithmsExtension(critical, algorithms);
	}

	@Override
	protected ASN1Type<PreferredSignatureAlgorithmsSequence> getInnerType() {
		return getType();
	}

	public PreferredSignatureAlgorithmsSequence getExtKeyUsageSyntax() {
		return getContent();
	}

	public void setExtKeyUsageSyntax(PreferredSignatureAlgorithmsSequence algorithms) {
		setContent(algorithms);
	}

}
