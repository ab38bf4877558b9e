package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.GeneralNames;
import so.security.x509.IssuerAltName;

/**
 * Presents an IssuerAltName as the extension under id_ce_issuerAltName_oid, with AbstractExtension
 * holding criticality and content. Callers can supply GeneralNames, which are wrapped in
 * IssuerAltName first, a finished IssuerAltName, or a raw ASN1Object read with
 * ISSUER_ALT_NAME_TYPE. getInnerType and copyImpl supply the base class with the matching type and
 * a new instance of this class.
 */
public class IssuerAltNameExtension
        extends AbstractExtension<IssuerAltNameExtension, IssuerAltName> {

    static ASN1Type<IssuerAltName> getType() {
        return IssuerAltName.ISSUER_ALT_NAME_TYPE;
    }

    public IssuerAltNameExtension(boolean critical) {
        super(ExtensionsSection.id_ce_issuerAltName_oid, critical);
    }

    /**
     * Wraps the names in IssuerAltName and chains to the content constructor, so the OID is set in
     * a single place for both paths.
     */
    public IssuerAltNameExtension(boolean critical, GeneralNames generalNames) {
        this(critical, new IssuerAltName(generalNames));
    }

    public IssuerAltNameExtension(boolean critical, IssuerAltName id) {
        super(ExtensionsSection.id_ce_issuerAltName_oid, critical, id);
    }

    /**
     * The raw form uses getType() for decoding and propagates any IOException from the base
     * constructor.
     */
    public IssuerAltNameExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_issuerAltName_oid, critical, raw, getType());
    }

    @Override
    protected IssuerAltNameExtension copyImpl(boolean critical, IssuerAltName id)
            throws IOException {
        return new IssuerAltNameExtension(critical, id);
    }

    @Override
    protected ASN1Type<IssuerAltName> getInnerType() {
        return getType();
    }

    public IssuerAltName getIssuerAltName() {
        return getContent();
    }

    public void setIssuerAltName(IssuerAltName id) {
        setContent(id);
    }
}
