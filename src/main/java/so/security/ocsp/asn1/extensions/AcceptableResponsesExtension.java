/*
 * Binds AcceptableResponses content to the OCSP response-types OID as an extension. Every
 * constructor fixes that OID, so only criticality and content vary. The raw constructor decodes
 * with the same type that getInnerType reports, and OCSPExtensionsSection reads getType to
 * register this class.
 */
package so.security.ocsp.asn1.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.ocsp.asn1.AcceptableResponses;
import so.security.x509.extensions.AbstractExtension;

public class AcceptableResponsesExtension
	extends
		AbstractExtension<AcceptableResponsesExtension, AcceptableResponses> {

	static ASN1Type<AcceptableResponses> getType() {
		return AcceptableResponses.ACCEPTABLE_RESPONSES_TYPE;
	}
	
	public AcceptableResponsesExtension(boolean critical) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_RESPONSE_OID, critical);
	}

	public AcceptableResponsesExtension(boolean critical, AcceptableResponses resposnsesOIDs) {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_RESPONSE_OID, critical, resposnsesOIDs);
	}

	/**
	 * Only this constructor declares IOException, because it decodes raw against
	 * ACCEPTABLE_RESPONSES_TYPE.
	 */
	public AcceptableResponsesExtension(boolean critical, ASN1Object raw) throws IOException {
		super(OCSPExtensionsSection.ID_PKIX_OCSP_RESPONSE_OID, critical, raw, getType());
	}

	/**
	 * Copies by building a fresh extension, so the copy keeps this OID with the given criticality
	 * and content.
	 */
	@Override
	protected AcceptableResponsesExtension copyImpl(boolean critical, AcceptableResponses resposnsesOIDs) throws IOException {
		return new AcceptableResponsesExtension(critical, resposnsesOIDs);
	}

	@Override
	protected ASN1Type<AcceptableResponses> getInnerType() {
		return getType();
	}

	public AcceptableResponses getNonce() {
		return getContent();
	}

	public void setNonce(AcceptableResponses resposnsesOIDs) {
		setContent(resposnsesOIDs);
	}

}
