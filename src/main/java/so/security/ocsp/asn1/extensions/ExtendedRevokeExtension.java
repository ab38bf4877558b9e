/*
 * Handles an extension under the extended-revoke OID whose content is a NullObject, decoded with
 * NULL_TYPE. All three constructors fix the OID, and getType feeds both raw decoding and
 * getInnerType, so parsing and re-encoding agree on the content type.
 */
package so.security.ocsp.asn1.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.ocsp.asn1.NullObject;
import so.security.x509.extensions.AbstractExtension;

public class ExtendedRevokeExtension
	extends
		AbstractExtension<ExtendedRevokeExtension, NullObject> {

	static ASN1Type<NullObject> getType() {
		return NullObject.NULL_TYPE;
	}
	
	public ExtendedRevokeExtension(boolean critical) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_EXTENDED_REVOKE_OID, critical);
	}

	public ExtendedRevokeExtension(boolean critical, NullObject extKeyUsageSyntax) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_EXTENDED_REVOKE_OID, critical, extKeyUsageSyntax);
	}

	public ExtendedRevokeExtension(boolean critical, ASN1Object raw) throws IOException {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_EXTENDED_REVOKE_OID, critical, raw, getType());
	}

	/**
	 * Creates a new instance rather than changing this one, keeping the extended-revoke OID.
	 */
	@Override
	protected ExtendedRevokeExtension copyImpl(boolean critical, NullObject id) throws IOException {
		return new ExtendedRevokeExtension(critical, id);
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
