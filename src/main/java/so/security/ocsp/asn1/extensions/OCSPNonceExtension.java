/*
 * Binds OCSPNonce content to the nonce OID as an extension. Every constructor fixes that OID, and
 * the raw form is decoded with OCSP_NONCE_TYPE, the same type that getInnerType reports.
 */
package so.security.ocsp.asn1.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.ocsp.asn1.OCSPNonce;
import so.security.x509.extensions.AbstractExtension;

public class OCSPNonceExtension
	extends
		AbstractExtension<OCSPNonceExtension, OCSPNonce> {

	
	static ASN1Type<OCSPNonce> getType() {
		return OCSPNonce.OCSP_NONCE_TYPE;
	}
	
	public OCSPNonceExtension(boolean critical) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_NONCE_OID, critical);
	}

	public OCSPNonceExtension(boolean critical, OCSPNonce id) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_NONCE_OID, critical, id);
	}

	public OCSPNonceExtension(boolean critical, ASN1Object raw) throws IOException {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_NONCE_OID, critical, raw, getType());
	}

	/**
	 * Creates a new extension with the given criticality and nonce under the nonce OID instead of
	 * altering this one.
	 */
	@Override
	protected OCSPNonceExtension copyImpl(boolean critical, OCSPNonce id) throws IOException {
		return new OCSPNonceExtension(critical, id);
	}

	@Override
	protected ASN1Type<OCSPNonce> getInnerType() {
		return getType();
	}

	public OCSPNonce getNonce() {
		return getContent();
	}

	public void setNonce(OCSPNonce id) {
		setContent(id);
	}

}
