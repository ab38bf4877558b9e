/*
 * Binds SOUser content to id_ce_so_user_oid as an AbstractExtension subclass and exposes that OID
 * as a public constant. Construction accepts a flag alone, an SOUser, or a raw ASN1Object decoded
 * with SO_USER_TYPE. getInnerType and copyImpl give the base class that type and a new instance of
 * this class.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.OID;
import so.security.x509.SOUser;

public class SOUserExtension
        extends AbstractExtension<SOUserExtension, SOUser> {

    /**
     * Holds the same OID value that every constructor below passes to the base class.
     */
    public final static OID OID = ExtensionsSection.id_ce_so_user_oid;

    static ASN1Type<SOUser> getType() {
        return SOUser.SO_USER_TYPE;
    }

    public SOUserExtension(boolean critical) {
        super(ExtensionsSection.id_ce_so_user_oid, critical);
    }

    public SOUserExtension(boolean critical, SOUser soUser) {
        super(ExtensionsSection.id_ce_so_user_oid, critical, soUser);
    }

    public SOUserExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_so_user_oid, critical, raw, getType());
    }

    /**
     * Recreates this class, so a copy keeps id_ce_so_user_oid.
     */
    @Override
    protected SOUserExtension copyImpl(boolean critical, SOUser soUser)
            throws IOException {
        return new SOUserExtension(critical, soUser);
    }

    @Override
    protected ASN1Type<SOUser> getInnerType() {
        return getType();
    }

    public SOUser getSOUser() {
        return getContent();
    }

    public void setSOUser(SOUser soUser) {
        setContent(soUser);
    }
}
