/*
 * Wraps an AuthorityKeyIdentifier value as an extension under the id_ce_authorityKeyIdentifier
 * OID. The component constructor assembles the value from a key identifier, issuer names and
 * serial number, then takes the same path as the value constructor. Decoding, encoding and copying
 * follow the AbstractExtension scheme, using the static type from getType.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.AuthorityKeyIdentifier;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.GeneralNames;
import so.security.x509.KeyIdentifier;

public class AuthorityKeyIdentifierExtension extends AbstractExtension<AuthorityKeyIdentifierExtension, AuthorityKeyIdentifier> {

    static ASN1Type<AuthorityKeyIdentifier> getType() {
        return AuthorityKeyIdentifier.AUTHORITY_KEY_IDENTIFIER_TYPE;
    }

    public AuthorityKeyIdentifierExtension(boolean critical) {
        super(ExtensionsSection.id_ce_authorityKeyIdentifier_oid, critical);
    }

    /**
     * The three parts are passed as given into one AuthorityKeyIdentifier; this constructor adds
     * no checks of its own.
     */
    public AuthorityKeyIdentifierExtension(boolean critical, KeyIdentifier keyIdentifier,
            GeneralNames authorityCertIssuer, CertificateSerialNumber authorityCertSerialNumber) {
        this(critical, new AuthorityKeyIdentifier(keyIdentifier, authorityCertIssuer, authorityCertSerialNumber));
    }

    public AuthorityKeyIdentifierExtension(boolean critical, AuthorityKeyIdentifier authorityKeyIdentifier) {
        super(ExtensionsSection.id_ce_authorityKeyIdentifier_oid, critical, authorityKeyIdentifier);
    }

    public AuthorityKeyIdentifierExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_authorityKeyIdentifier_oid, critical, raw, getType());
    }

    @Override
    protected AuthorityKeyIdentifierExtension copyImpl(boolean critical, AuthorityKeyIdentifier id) throws IOException {
        return new AuthorityKeyIdentifierExtension(critical, id);
    }

    @Override
    protected ASN1Type<AuthorityKeyIdentifier> getInnerType() {
        return getType();
    }

    public AuthorityKeyIdentifier getAuthorityKeyIdentifier() {
        return getContent();
    }

    public void setAuthorityKeyIdentifier(AuthorityKeyIdentifier authorityKeyIdentifier) {
        setContent(authorityKeyIdentifier);
    }
}
