/*
 * Wraps an InhibitAnyPolicy value as the extension with id_ce_inhibitAnyPolicy_oid, relying on
 * AbstractExtension for state and encoding. A SkipCerts count can be given directly and is first
 * wrapped in an InhibitAnyPolicy, so every constructor except the raw one ends in the same
 * content-taking super call. Raw input is read with INHIBIT_ANY_POLICY_TYPE, which getInnerType
 * also reports to the base class.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.InhibitAnyPolicy;
import so.security.x509.SkipCerts;

public class InhibitAnyPolicyExtension
        extends AbstractExtension<InhibitAnyPolicyExtension, InhibitAnyPolicy> {

    static ASN1Type<InhibitAnyPolicy> getType() {
        return InhibitAnyPolicy.INHIBIT_ANY_POLICY_TYPE;
    }

    public InhibitAnyPolicyExtension(boolean critical) {
        super(ExtensionsSection.id_ce_inhibitAnyPolicy_oid, critical);
    }

    /**
     * Converts the SkipCerts into InhibitAnyPolicy before delegating, so the stored content is
     * always the wrapper type, not the bare count.
     */
    public InhibitAnyPolicyExtension(boolean critical, SkipCerts skipCerts) {
        this(critical, new InhibitAnyPolicy(skipCerts));
    }

    public InhibitAnyPolicyExtension(boolean critical, InhibitAnyPolicy id) {
        super(ExtensionsSection.id_ce_inhibitAnyPolicy_oid, critical, id);
    }

    public InhibitAnyPolicyExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_inhibitAnyPolicy_oid, critical, raw, getType());
    }

    /**
     * Keeps the subclass and its OID on copy, taking only criticality and content from the
     * arguments.
     */
    @Override
    protected InhibitAnyPolicyExtension copyImpl(boolean critical, InhibitAnyPolicy id)
            throws IOException {
        return new InhibitAnyPolicyExtension(critical, id);
    }

    @Override
    protected ASN1Type<InhibitAnyPolicy> getInnerType() {
        return getType();
    }

    public InhibitAnyPolicy getInhibitAnyPolicy() {
        return getContent();
    }

    public void setInhibitAnyPolicy(InhibitAnyPolicy id) {
        setContent(id);
    }
}
