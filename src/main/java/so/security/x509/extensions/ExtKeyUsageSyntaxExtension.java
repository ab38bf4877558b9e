/*
 * Holds an ExtKeyUsageSyntax value under the id_ce_extKeyUsage OID. getType supplies
 * EXT_KEY_USAGE_SYNTAX_TYPE both to the decoding constructor and, through getInnerType, to DER
 * encoding, so reading and writing share one ASN.1 definition.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.ExtKeyUsageSyntax;

public class ExtKeyUsageSyntaxExtension extends AbstractExtension<ExtKeyUsageSyntaxExtension, ExtKeyUsageSyntax> {

    static ASN1Type<ExtKeyUsageSyntax> getType() {
        return ExtKeyUsageSyntax.EXT_KEY_USAGE_SYNTAX_TYPE;
    }

    /**
     * No content is set; getExtKeyUsageSyntax returns null until a value is supplied.
     */
    public ExtKeyUsageSyntaxExtension(boolean critical) {
        super(ExtensionsSection.id_ce_extKeyUsage_oid, critical);
    }

    public ExtKeyUsageSyntaxExtension(boolean critical, ExtKeyUsageSyntax extKeyUsageSyntax) {
        super(ExtensionsSection.id_ce_extKeyUsage_oid, critical, extKeyUsageSyntax);
    }

    /**
     * Reached reflectively through ExtensionOIDInfo.read when parsing.
     */
    public ExtKeyUsageSyntaxExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_extKeyUsage_oid, critical, raw, getType());
    }

    @Override
    protected ExtKeyUsageSyntaxExtension copyImpl(boolean critical, ExtKeyUsageSyntax id) throws IOException {
        // Copies are rebuilt through the value constructor.
        return new ExtKeyUsageSyntaxExtension(critical, id);
    }

    @Override
    protected ASN1Type<ExtKeyUsageSyntax> getInnerType() {
        return getType();
    }

    public ExtKeyUsageSyntax getExtKeyUsageSyntax() {
        return getContent();
    }

    public void setExtKeyUsageSyntax(ExtKeyUsageSyntax id) {
        setContent(id);
    }
}
