/*
 * Handles an extension under the no-check OID with NullObject content decoded through NULL_TYPE,
 * the same inner type ExtendedRevokeExtension uses. The constructors differ only in whether
 * content is absent, given, or decoded from raw; the OID stays the same.
 */
package so.security.ocsp.asn1.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.ocsp.asn1.NullObject;
import so.security.x509.extensions.AbstractExtension;

public class NoCheckExtension
	extends
		AbstractExtension<NoCheckExtension, NullObject> {

	static ASN1Type<NullObject> getType() {
		return NullObject.NULL_TYPE;
	}
	
	public NoCheckExtension(boolean critical) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_NOCHECK_OID, critical);
	}
	
	public NoCheckExtension(boolean critical, NullObject extKeyUsageSyntax) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_NOCHECK_OID, critical, extKeyUsageSyntax);
	}

	public NoCheckExtension(boolean critical, ASN1Object raw) throws IOException {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_NOCHECK_OID, critical, raw, getType());
	}
	
	/**
	 * Produces a fresh NoCheckExtension with the passed criticality and content under the same
	 * OID.
	 */
	@Override
	protected NoCheckExtension copyImpl(boolean critical,NullObject nonce) throws IOException {
		return new NoCheckExtension(critical, nonce);
	}

	@Override
	protected ASN1Type<NullObject> getInnerType() {
		return getType();
	}

	public NullObject getExtKeyUsageSyntax() {
		return getContent();
	}

	public void setExtKeyUsageSyntax(NullObject id) {
		setContent(id);
	}

}
