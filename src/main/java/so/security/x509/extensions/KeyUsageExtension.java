/*
 * Stores a KeyUsage value under id_ce_keyUsage_oid through AbstractExtension. A boolean array is
 * wrapped into KeyUsage before the super call, and raw ASN.1 input is decoded with KEY_USAGE_TYPE,
 * the type getInnerType also reports. Reads and writes go through getKeyUsage and setKeyUsage,
 * which delegate to the base content.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.KeyUsage;

public class KeyUsageExtension
        extends AbstractExtension<KeyUsageExtension, KeyUsage> {

    static ASN1Type<KeyUsage> getType() {
        return KeyUsage.KEY_USAGE_TYPE;
    }

    public KeyUsageExtension(boolean critical) {
        super(ExtensionsSection.id_ce_keyUsage_oid, critical);
    }

    /**
     * Passes the flag array unchanged to the KeyUsage constructor, then chains to the KeyUsage
     * constructor of this class, so both end in the same super call.
     */
    public KeyUsageExtension(boolean critical, boolean[] content) {
        this(critical, new KeyUsage(content));
    }

    public KeyUsageExtension(boolean critical, KeyUsage keyUsages) {
        super(ExtensionsSection.id_ce_keyUsage_oid, critical, keyUsages);
    }

    public KeyUsageExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_keyUsage_oid, critical, raw, getType());
    }

    /**
     * Gives copies this class and OID, changing only criticality and content.
     */
    @Override
    protected KeyUsageExtension copyImpl(boolean critical, KeyUsage id)
            throws IOException {
        return new KeyUsageExtension(critical, id);
    }

    @Override
    protected ASN1Type<KeyUsage> getInnerType() {
        return getType();
    }

    public KeyUsage getKeyUsage() {
        return getContent();
    }

    public void setKeyUsage(KeyUsage id) {
        setContent(id);
    }
}
