/*
 * Represents the id_ce_deltaCRLIndicator extension, whose content is a BaseCRLNumber decoded with
 * BASE_CRL_NUMBER_TYPE. Apart from that type and OID, construction, encoding, copying and access
 * all run through AbstractExtension.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.BaseCRLNumber;

public class DeltaCRLIndicatorExtension extends AbstractExtension<DeltaCRLIndicatorExtension, BaseCRLNumber> {

    static ASN1Type<BaseCRLNumber> getType() {
        return BaseCRLNumber.BASE_CRL_NUMBER_TYPE;
    }

    public DeltaCRLIndicatorExtension(boolean critical) {
        super(ExtensionsSection.id_ce_deltaCRLIndicator_oid, critical);
    }

    /**
     * Stores the given value directly, without validation.
     */
    public DeltaCRLIndicatorExtension(boolean critical, BaseCRLNumber id) {
        super(ExtensionsSection.id_ce_deltaCRLIndicator_oid, critical, id);
    }

    public DeltaCRLIndicatorExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_deltaCRLIndicator_oid, critical, raw, getType());
    }

    @Override
    protected DeltaCRLIndicatorExtension copyImpl(boolean critical, BaseCRLNumber id) throws IOException {
        return new DeltaCRLIndicatorExtension(critical, id);
    }

    @Override
    protected ASN1Type<BaseCRLNumber> getInnerType() {
        return getType();
    }

    public BaseCRLNumber getBaseCRLNumber() {
        return getContent();
    }

    /**
     * setContent's canModify() call runs before the base number is swapped.
     */
    public void setBaseCRLNumber(BaseCRLNumber id) {
        setContent(id);
    }
}
