/*
 * Holds a CRLDistributionPoints value as the extension identified by id_ce_cRLDistributionPoints.
 * A list of distribution points can be wrapped directly, a prepared value can be stored, or raw
 * ASN.1 can be decoded with CRL_DISTRIBUTION_POINTS_TYPE. DER output, copies and the visitor
 * element come from AbstractExtension.
 */
package so.security.x509.extensions;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.CRLDistributionPoints;
import so.security.x509.DistributionPoint;

public class CRLDistributionPointsExtension extends AbstractExtension<CRLDistributionPointsExtension, CRLDistributionPoints> {

    static ASN1Type<CRLDistributionPoints> getType() {
        return CRLDistributionPoints.CRL_DISTRIBUTION_POINTS_TYPE;
    }

    public CRLDistributionPointsExtension(boolean critical) {
        super(ExtensionsSection.id_ce_cRLDistributionPoints_oid, critical);
    }

    /**
     * The list goes straight into a new CRLDistributionPoints, then through the value constructor.
     */
    public CRLDistributionPointsExtension(boolean critical, List<DistributionPoint> distributionPoints) {
        this(critical, new CRLDistributionPoints(distributionPoints));
    }

    public CRLDistributionPointsExtension(boolean critical, CRLDistributionPoints cRLDistributionPoints) {
        super(ExtensionsSection.id_ce_cRLDistributionPoints_oid, critical, cRLDistributionPoints);
    }

    /**
     * Used when reading an encoded extension; a decoding failure surfaces as IOException from the
     * base constructor.
     */
    public CRLDistributionPointsExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_cRLDistributionPoints_oid, critical, raw, getType());
    }

    @Override
    protected CRLDistributionPointsExtension copyImpl(boolean critical, CRLDistributionPoints id) throws IOException {
        return new CRLDistributionPointsExtension(critical, id);
    }

    @Override
    protected ASN1Type<CRLDistributionPoints> getInnerType() {
        return getType();
    }

    public CRLDistributionPoints getCRLDistributionPoints() {
        return getContent();
    }

    public void setCRLDistributionPoints(CRLDistributionPoints cRLDistributionPoints) {
        setContent(cRLDistributionPoints);
    }
}
