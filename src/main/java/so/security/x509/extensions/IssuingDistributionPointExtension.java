package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.IssuingDistributionPoint;

/**
 * Holds an IssuingDistributionPoint as the content of an extension with the fixed
 * id_ce_issuingDistributionPoint_oid, adding no state beyond AbstractExtension. The raw
 * constructor gives the base ISSUING_DISTRIBUTION_POINT_TYPE for decoding, and getInnerType
 * returns the same type. The accessors are thin calls to getContent and setContent, and copyImpl
 * rebuilds this class with a new criticality and content.
 */
public class IssuingDistributionPointExtension
        extends AbstractExtension<IssuingDistributionPointExtension, IssuingDistributionPoint> {

    static ASN1Type<IssuingDistributionPoint> getType() {
        return IssuingDistributionPoint.ISSUING_DISTRIBUTION_POINT_TYPE;
    }

    /**
     * Sets only the OID and criticality, so content stays whatever the base class leaves until
     * setIssuingDistributionPoint is called.
     */
    public IssuingDistributionPointExtension(boolean critical) {
        super(ExtensionsSection.id_ce_issuingDistributionPoint_oid, critical);
    }

    public IssuingDistributionPointExtension(boolean critical, IssuingDistributionPoint id) {
        super(ExtensionsSection.id_ce_issuingDistributionPoint_oid, critical, id);
    }

    public IssuingDistributionPointExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_issuingDistributionPoint_oid, critical, raw, getType());
    }

    /**
     * Always constructs this class, so the copied extension keeps the issuing distribution point
     * OID.
     */
    @Override
    protected IssuingDistributionPointExtension copyImpl(boolean critical, IssuingDistributionPoint id)
            throws IOException {
        return new IssuingDistributionPointExtension(critical, id);
    }

    @Override
    protected ASN1Type<IssuingDistributionPoint> getInnerType() {
        return getType();
    }

    public IssuingDistributionPoint getIssuingDistributionPoint() {
        return getContent();
    }

    public void setIssuingDistributionPoint(IssuingDistributionPoint id) {
        setContent(id);
    }
}
