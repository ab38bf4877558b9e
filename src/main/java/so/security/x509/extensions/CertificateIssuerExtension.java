/*
 * Presents a CertificateIssuer value as the id_ce_certificateIssuer extension. Each constructor
 * fixes that OID. The value is supplied, decoded from raw ASN.1 with CERTIFICATE_ISSUER_TYPE, or
 * left empty, and the base class handles DER encoding and copies.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.CertificateIssuer;

public class CertificateIssuerExtension extends AbstractExtension<CertificateIssuerExtension, CertificateIssuer> {

    static ASN1Type<CertificateIssuer> getType() {
        return CertificateIssuer.CERTIFICATE_ISSUER_TYPE;
    }

    public CertificateIssuerExtension(boolean critical) {
        super(ExtensionsSection.id_ce_certificateIssuer_oid, critical);
    }

    public CertificateIssuerExtension(boolean critical, CertificateIssuer id) {
        super(ExtensionsSection.id_ce_certificateIssuer_oid, critical, id);
    }

    /**
     * An IOException from decoding propagates to the caller.
     */
    public CertificateIssuerExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_certificateIssuer_oid, critical, raw, getType());
    }

    @Override
    protected CertificateIssuerExtension copyImpl(boolean critical, CertificateIssuer id) throws IOException {
        return new CertificateIssuerExtension(critical, id);
    }

    @Override
    protected ASN1Type<CertificateIssuer> getInnerType() {
        return getType();
    }

    public CertificateIssuer getCertificateIssuer() {
        return getContent();
    }

    /**
     * Delegates to setContent, which calls canModify() before replacing the value.
     */
    public void setCertificateIssuer(CertificateIssuer id) {
        setContent(id);
    }
}
