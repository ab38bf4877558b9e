/*
 * Carries an InvalidityDate under id_ce_invalidityDate_oid as an AbstractExtension subclass with
 * no state of its own. Values come from a ready InvalidityDate or a raw ASN1Object decoded with
 * INVALIDITY_DATE_TYPE. The accessors read and write the base-class content, and copyImpl
 * recreates this class so copies keep the OID.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.InvalidityDate;

public class InvalidityDateExtension
        extends AbstractExtension<InvalidityDateExtension, InvalidityDate> {

    static ASN1Type<InvalidityDate> getType() {
        return InvalidityDate.INVALIDITY_DATE_TYPE;
    }

    public InvalidityDateExtension(boolean critical) {
        super(ExtensionsSection.id_ce_invalidityDate_oid, critical);
    }

    public InvalidityDateExtension(boolean critical, InvalidityDate id) {
        super(ExtensionsSection.id_ce_invalidityDate_oid, critical, id);
    }

    /**
     * Decoding goes through the type from getType(), the same one getInnerType returns, so parsing
     * and the base class's handling agree on one ASN1Type.
     */
    public InvalidityDateExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_invalidityDate_oid, critical, raw, getType());
    }

    @Override
    protected InvalidityDateExtension copyImpl(boolean critical, InvalidityDate id)
            throws IOException {
        return new InvalidityDateExtension(critical, id);
    }

    @Override
    protected ASN1Type<InvalidityDate> getInnerType() {
        return getType();
    }

    public InvalidityDate getInvalidityDate() {
        return getContent();
    }

    public void setInvalidityDate(InvalidityDate id) {
        setContent(id);
    }
}
