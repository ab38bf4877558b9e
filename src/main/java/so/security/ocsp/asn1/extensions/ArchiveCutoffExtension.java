/*
 * Binds ArchiveCutoff content to the archive-cutoff OID as an extension, with the OID fixed in
 * every constructor so only criticality and content vary. getType is shared by the raw-decoding
 * constructor, getInnerType and the registration in OCSPExtensionsSection, which keeps all three
 * using one content type.
 */
package so.security.ocsp.asn1.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.ocsp.asn1.ArchiveCutoff;
import so.security.x509.extensions.AbstractExtension;

public class ArchiveCutoffExtension
	extends
		AbstractExtension<ArchiveCutoffExtension, ArchiveCutoff> {

	static ASN1Type<ArchiveCutoff> getType() {
		return ArchiveCutoff.ARCHIVE_CUTOFF_TYPE;
	}
	
	public ArchiveCutoffExtension(boolean critical) {
			super(OCSPExtensionsSection.ID_PKIX_OCSP_ARCHIVE_CUTOFF_OID, critical);	
	}
	
	public ArchiveCutoffExtension(boolean critical, ArchiveCutoff archiveCutoff) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_ARCHIVE_CUTOFF_OID, critical, archiveCutoff);
	}

	public ArchiveCutoffExtension(boolean critical, ASN1Object raw) throws IOException {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_ARCHIVE_CUTOFF_OID, critical, raw, getType());
	}
	
	/**
	 * Rebuilds through the content constructor, so the copy carries the same OID with the passed
	 * criticality and value.
	 */
	@Override
	protected ArchiveCutoffExtension copyImpl(boolean critical, ArchiveCutoff archiveCutoff) throws IOException {
		return new ArchiveCutoffExtension(critical, archiveCutoff);
	}

	@Override
	protected ASN1Type<ArchiveCutoff> getInnerType() {
		return getType();
	}

	public ArchiveCutoff getNonce() {
		return getContent();
	}

	public void setNonce(ArchiveCutoff locator) {
		setContent(locator);
	}

}
