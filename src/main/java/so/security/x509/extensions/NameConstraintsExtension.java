/*
 * Wraps NameConstraints under id_ce_nameConstraints_oid, with AbstractExtension doing storage and
 * encoding. Two GeneralSubtrees arguments can be given and are combined into one NameConstraints
 * first. Raw input goes through NAME_CONSTRAINTS_TYPE via getType(), which getInnerType repeats
 * for the base class.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.GeneralSubtrees;
import so.security.x509.NameConstraints;

public class NameConstraintsExtension
        extends AbstractExtension<NameConstraintsExtension, NameConstraints> {

    static ASN1Type<NameConstraints> getType() {
        return NameConstraints.NAME_CONSTRAINTS_TYPE;
    }

    public NameConstraintsExtension(boolean critical) {
        super(ExtensionsSection.id_ce_nameConstraints_oid, critical);
    }

    /**
     * Both parameters share the GeneralSubtrees type, so order is the only thing that tells them
     * apart: the first becomes the permitted subtrees and the second the excluded ones, and
     * swapping them silently reverses the constraint.
     */
    public NameConstraintsExtension(boolean critical, GeneralSubtrees permittedSubtrees, GeneralSubtrees excludedSubtrees) {
        this(critical, new NameConstraints(permittedSubtrees, excludedSubtrees));
    }

    public NameConstraintsExtension(boolean critical, NameConstraints id) {
        super(ExtensionsSection.id_ce_nameConstraints_oid, critical, id);
    }

    public NameConstraintsExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_nameConstraints_oid, critical, raw, getType());
    }

    /**
     * Rebuilds this class so the OID survives a change of criticality or content.
     */
    @Override
    protected NameConstraintsExtension copyImpl(boolean critical, NameConstraints id)
            throws IOException {
        return new NameConstraintsExtension(critical, id);
    }

    @Override
    protected ASN1Type<NameConstraints> getInnerType() {
        return getType();
    }

    public NameConstraints getNameConstraints() {
        return getContent();
    }

    public void setNameConstraints(NameConstraints id) {
        setContent(id);
    }
}
