/*
 * Represents a PolicyMappings value under id_ce_policyMappings_oid through AbstractExtension. A
 * List of PolicyMapping entries can be supplied and is wrapped into PolicyMappings first, so the
 * list constructor and the PolicyMappings constructor reach the same super call. Raw ASN.1 is read
 * with POLICY_MAPPINGS_TYPE, which getInnerType also returns.
 */
package so.security.x509.extensions;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.PolicyMapping;
import so.security.x509.PolicyMappings;

public class PolicyMappingsExtension
        extends AbstractExtension<PolicyMappingsExtension, PolicyMappings> {

    static ASN1Type<PolicyMappings> getType() {
        return PolicyMappings.POLICY_MAPPINGS_TYPE;
    }

    public PolicyMappingsExtension(boolean critical) {
        super(ExtensionsSection.id_ce_policyMappings_oid, critical);
    }

    public PolicyMappingsExtension(boolean critical, PolicyMappings id) {
        super(ExtensionsSection.id_ce_policyMappings_oid, critical, id);
    }

    /**
     * The list is handed unchanged to the PolicyMappings constructor, so whatever that constructor
     * does with it decides what this extension then holds.
     */
    public PolicyMappingsExtension(boolean critical, List<PolicyMapping> policyMapping) {
        this(critical, new PolicyMappings(policyMapping));
    }

    public PolicyMappingsExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_policyMappings_oid, critical, raw, getType());
    }

    /**
     * Creates a new instance of this class, so the copy keeps the policy mappings OID.
     */
    @Override
    protected PolicyMappingsExtension copyImpl(boolean critical, PolicyMappings id)
            throws IOException {
        return new PolicyMappingsExtension(critical, id);
    }

    @Override
    protected ASN1Type<PolicyMappings> getInnerType() {
        return getType();
    }

    public PolicyMappings getPolicyMappings() {
        return getContent();
    }

    public void setPolicyMappings(PolicyMappings id) {
        setContent(id);
    }
}
