/*
 * Carries PolicyConstraints as the content of an extension with id_ce_policyConstraints_oid, on
 * top of AbstractExtension. Callers may pass a built PolicyConstraints, two SkipCerts values that
 * get combined first, or a raw ASN1Object decoded with POLICY_CONSTRAINTS_TYPE. Accessors delegate
 * to the base content, and copyImpl returns a new instance of this class.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.PolicyConstraints;
import so.security.x509.SkipCerts;

public class PolicyConstraintsExtension
        extends AbstractExtension<PolicyConstraintsExtension, PolicyConstraints> {

    static ASN1Type<PolicyConstraints> getType() {
        return PolicyConstraints.POLICY_CONSTRAINTS_TYPE;
    }

    public PolicyConstraintsExtension(boolean critical) {
        super(ExtensionsSection.id_ce_policyConstraints_oid, critical);
    }

    public PolicyConstraintsExtension(boolean critical, PolicyConstraints id) {
        super(ExtensionsSection.id_ce_policyConstraints_oid, critical, id);
    }

    /**
     * Both counts are SkipCerts, so only position distinguishes them: the first goes to
     * requireExplicitPolicy and the second to inhibitPolicyMapping, in that order, in the
     * PolicyConstraints constructor.
     */
    public PolicyConstraintsExtension(boolean critical, SkipCerts requireExplicitPolicy, SkipCerts inhibitPolicyMapping) {
        this(critical, new PolicyConstraints(requireExplicitPolicy, inhibitPolicyMapping));
    }

    /**
     * Uses the type from getType() for decoding, the same value getInnerType supplies, and lets
     * IOException propagate.
     */
    public PolicyConstraintsExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_policyConstraints_oid, critical, raw, getType());
    }

    @Override
    protected PolicyConstraintsExtension copyImpl(boolean critical, PolicyConstraints id)
            throws IOException {
        return new PolicyConstraintsExtension(critical, id);
    }

    @Override
    protected ASN1Type<PolicyConstraints> getInnerType() {
        return getType();
    }

    public PolicyConstraints getPolicyConstraints() {
        return getContent();
    }

    public void setPolicyConstraints(PolicyConstraints id) {
        setContent(id);
    }
}
