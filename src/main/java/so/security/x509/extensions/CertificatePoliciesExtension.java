/*
 * Wraps a CertificatePolicies value for the id_ce_certificatePolicies OID. A list of
 * PolicyInformation entries is turned into a CertificatePolicies before being stored, while the
 * raw-input path decodes with CERTIFICATE_POLICIES_TYPE. Encoding back to DER, copying and
 * visiting are left to AbstractExtension.
 */
package so.security.x509.extensions;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.CertificatePolicies;
import so.security.x509.PolicyInformation;

public class CertificatePoliciesExtension extends AbstractExtension<CertificatePoliciesExtension, CertificatePolicies> {

    static ASN1Type<CertificatePolicies> getType() {
        return CertificatePolicies.CERTIFICATE_POLICIES_TYPE;
    }

    public CertificatePoliciesExtension(boolean critical) {
        super(ExtensionsSection.id_ce_certificatePolicies_oid, critical);
    }

    /**
     * Delegates to the value constructor after wrapping the list, so both paths store the value
     * the same way.
     */
    public CertificatePoliciesExtension(boolean critical, List<PolicyInformation> policyInformaions) {
        this(critical, new CertificatePolicies(policyInformaions));
    }

    public CertificatePoliciesExtension(boolean critical, CertificatePolicies certificatePolicies) {
        super(ExtensionsSection.id_ce_certificatePolicies_oid, critical, certificatePolicies);
    }

    /**
     * This signature is required by the reflective lookup in ExtensionOIDInfo.
     */
    public CertificatePoliciesExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_certificatePolicies_oid, critical, raw, getType());
    }

    @Override
    protected CertificatePoliciesExtension copyImpl(boolean critical, CertificatePolicies id) throws IOException {
        return new CertificatePoliciesExtension(critical, id);
    }

    @Override
    protected ASN1Type<CertificatePolicies> getInnerType() {
        return getType();
    }

    public CertificatePolicies getCertificatePolicies() {
        return getContent();
    }

    /**
     * Replaces the whole policy set through setContent rather than editing it in place.
     */
    public void setCertificatePolicies(CertificatePolicies id) {
        setContent(id);
    }
}
