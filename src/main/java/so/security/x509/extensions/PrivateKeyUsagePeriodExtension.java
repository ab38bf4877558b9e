/*
 * Holds a PrivateKeyUsagePeriod under id_ce_privateKeyUsagePeriod_oid via AbstractExtension. Two
 * Date bounds can be passed and are wrapped into one PrivateKeyUsagePeriod first, and a raw
 * ASN1Object is decoded with PRIVATE_KEY_USAGE_PERIOD_TYPE. getInnerType supplies the same type,
 * and the accessors read and replace the base content.
 */
package so.security.x509.extensions;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.PrivateKeyUsagePeriod;

public class PrivateKeyUsagePeriodExtension
        extends AbstractExtension<PrivateKeyUsagePeriodExtension, PrivateKeyUsagePeriod> {

    static ASN1Type<PrivateKeyUsagePeriod> getType() {
        return PrivateKeyUsagePeriod.PRIVATE_KEY_USAGE_PERIOD_TYPE;
    }

    public PrivateKeyUsagePeriodExtension(boolean critical) {
        super(ExtensionsSection.id_ce_privateKeyUsagePeriod_oid, critical);
    }

    public PrivateKeyUsagePeriodExtension(boolean critical, PrivateKeyUsagePeriod id) {
        super(ExtensionsSection.id_ce_privateKeyUsagePeriod_oid, critical, id);
    }

    /**
     * Both bounds are Dates, so argument order alone decides their roles: a call with (true,
     * start, end) builds PrivateKeyUsagePeriod(start, end), making start the notBefore value and
     * end the notAfter value, and swapping them inverts the period.
     */
    public PrivateKeyUsagePeriodExtension(boolean critical, Date notBefore, Date notAfter) {
        this(critical, new PrivateKeyUsagePeriod(notBefore, notAfter));
    }

    public PrivateKeyUsagePeriodExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_privateKeyUsagePeriod_oid, critical, raw, getType());
    }

    /**
     * Returns this class with the given criticality and content, keeping the OID fixed.
     */
    @Override
    protected PrivateKeyUsagePeriodExtension copyImpl(boolean critical, PrivateKeyUsagePeriod id)
            throws IOException {
        return new PrivateKeyUsagePeriodExtension(critical, id);
    }

    @Override
    protected ASN1Type<PrivateKeyUsagePeriod> getInnerType() {
        return getType();
    }

    public PrivateKeyUsagePeriod getPrivateKeyUsagePeriod() {
        return getContent();
    }

    public void setPrivateKeyUsagePeriod(PrivateKeyUsagePeriod id) {
        setContent(id);
    }
}
