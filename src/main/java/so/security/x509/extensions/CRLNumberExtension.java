/*
 * Ties a CRLNumber value to the id_ce_cRLNumber OID, with AbstractExtension doing the decoding,
 * DER encoding and copying. getCRLNumber and setCRLNumber forward to the base content accessors.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.CRLNumber;

public class CRLNumberExtension extends AbstractExtension<CRLNumberExtension, CRLNumber> {

    static ASN1Type<CRLNumber> getType() {
        return CRLNumber.CRL_NUMBER_TYPE;
    }

    public CRLNumberExtension(boolean critical) {
        super(ExtensionsSection.id_ce_cRLNumber_oid, critical);
    }

    public CRLNumberExtension(boolean critical, CRLNumber id) {
        super(ExtensionsSection.id_ce_cRLNumber_oid, critical, id);
    }

    /**
     * This matches the (boolean, ASN1Object) constructor that ExtensionOIDInfo instantiates
     * reflectively.
     */
    public CRLNumberExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_cRLNumber_oid, critical, raw, getType());
    }

    @Override
    protected CRLNumberExtension copyImpl(boolean critical, CRLNumber id) throws IOException {
        return new CRLNumberExtension(critical, id);
    }

    @Override
    protected ASN1Type<CRLNumber> getInnerType() {
        return getType();
    }

    public CRLNumber getCRLNumber() {
        return getContent();
    }

    /**
     * Goes through setContent, so the base canModify() call applies here too.
     */
    public void setCRLNumber(CRLNumber id) {
        setContent(id);
    }
}
