/*
 * Binds an AuthorityInfoAccessSyntax value to the id_pe_authorityInfoAccess OID on top of
 * AbstractExtension. Every constructor passes that fixed OID, the raw-input constructor decodes
 * through the shared static type, and copyImpl and the accessors delegate to the base.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.AuthorityInfoAccessSyntax;

public class AuthorityInfoAccessSyntaxExtension extends AbstractExtension<AuthorityInfoAccessSyntaxExtension, AuthorityInfoAccessSyntax> {

    /**
     * Package-level access to the ASN.1 type; getInnerType returns the same one, so decoding and
     * encoding agree.
     */
    static ASN1Type<AuthorityInfoAccessSyntax> getType() {
        return AuthorityInfoAccessSyntax.AUTHORITY_INFO_ACCESS_SYNTAX_TYPE;
    }

    public AuthorityInfoAccessSyntaxExtension(boolean critical) {
        super(ExtensionsSection.id_pe_authorityInfoAccess_oid, critical);
    }

    public AuthorityInfoAccessSyntaxExtension(boolean critical, AuthorityInfoAccessSyntax id) {
        super(ExtensionsSection.id_pe_authorityInfoAccess_oid, critical, id);
    }

    /**
     * The (boolean, ASN1Object) signature is the one ExtensionOIDInfo looks up by reflection.
     */
    public AuthorityInfoAccessSyntaxExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_pe_authorityInfoAccess_oid, critical, raw, getType());
    }

    @Override
    protected AuthorityInfoAccessSyntaxExtension copyImpl(boolean critical, AuthorityInfoAccessSyntax id) throws IOException {
        return new AuthorityInfoAccessSyntaxExtension(critical, id);
    }

    @Override
    protected ASN1Type<AuthorityInfoAccessSyntax> getInnerType() {
        return getType();
    }

    public AuthorityInfoAccessSyntax getAuthorityInfoAccessSyntax() {
        return getContent();
    }

    public void setAuthorityInfoAccessSyntax(AuthorityInfoAccessSyntax id) {
        setContent(id);
    }
}
