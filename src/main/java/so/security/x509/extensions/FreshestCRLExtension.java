/*
 * Binds a FreshestCRL value to the fixed id_ce_freshestCRL_oid and leaves criticality, storage and
 * encoding to AbstractExtension. An instance comes from the criticality flag alone, from a ready
 * FreshestCRL, from CRLDistributionPoints wrapped first, or from a raw ASN1Object decoded with the
 * type from getType(). getInnerType and copyImpl give the base class that same type and this same
 * class back.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.CRLDistributionPoints;
import so.security.x509.FreshestCRL;

public class FreshestCRLExtension
        extends AbstractExtension<FreshestCRLExtension, FreshestCRL> {

    static ASN1Type<FreshestCRL> getType() {
        return FreshestCRL.FRESHEST_CRL_TYPE;
    }

    public FreshestCRLExtension(boolean critical) {
        super(ExtensionsSection.id_ce_freshestCRL_oid, critical);
    }

    /**
     * Wraps the distribution points in a new FreshestCRL and chains to the content constructor, so
     * both paths reach the same super call and OID.
     */
    public FreshestCRLExtension(boolean critical, CRLDistributionPoints crlDP) {
        this(critical, new FreshestCRL(crlDP));
    }

    public FreshestCRLExtension(boolean critical, FreshestCRL id) {
        super(ExtensionsSection.id_ce_freshestCRL_oid, critical, id);
    }

    public FreshestCRLExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_freshestCRL_oid, critical, raw, getType());
    }

    /**
     * Builds a fresh instance with the requested criticality and content, so the result keeps the
     * freshest-CRL OID rather than a caller-supplied one.
     */
    @Override
    protected FreshestCRLExtension copyImpl(boolean critical, FreshestCRL id)
            throws IOException {
        return new FreshestCRLExtension(critical, id);
    }

    @Override
    protected ASN1Type<FreshestCRL> getInnerType() {
        return getType();
    }

    public FreshestCRL getFreshestCRL() {
        return getContent();
    }

    public void setFreshestCRL(FreshestCRL id) {
        setContent(id);
    }
}
