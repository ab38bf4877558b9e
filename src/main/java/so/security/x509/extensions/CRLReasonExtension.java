/*
 * Stores a CRLReason value under the id_ce_cRLReasons OID. Decoding from raw input uses
 * CRL_REASON_TYPE, and encoding, copying and the content accessors are inherited from
 * AbstractExtension.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.CRLReason;

public class CRLReasonExtension extends AbstractExtension<CRLReasonExtension, CRLReason> {

    /**
     * Static, so the raw-input constructor can pass it to super before the object exists.
     */
    static ASN1Type<CRLReason> getType() {
        return CRLReason.CRL_REASON_TYPE;
    }

    public CRLReasonExtension(boolean critical) {
        super(ExtensionsSection.id_ce_cRLReasons_oid, critical);
    }

    public CRLReasonExtension(boolean critical, CRLReason id) {
        super(ExtensionsSection.id_ce_cRLReasons_oid, critical, id);
    }

    public CRLReasonExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_cRLReasons_oid, critical, raw, getType());
    }

    @Override
    protected CRLReasonExtension copyImpl(boolean critical, CRLReason id) throws IOException {
        return new CRLReasonExtension(critical, id);
    }

    @Override
    protected ASN1Type<CRLReason> getInnerType() {
        return getType();
    }

    public CRLReason getCRLReason() {
        return getContent();
    }

    public void setCRLReason(CRLReason id) {
        setContent(id);
    }
}
