/*
 * Carries a BasicConstraints value as the id_ce_basicConstraints extension, reusing
 * AbstractExtension for DER encoding, decoding from raw input and copying. The constructors differ
 * only in how the value arrives: built from a cA flag and path-length limit, given whole, decoded,
 * or left unset.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.BasicConstraints;

public class BasicConstraintsExtension extends AbstractExtension<BasicConstraintsExtension, BasicConstraints> {

    static ASN1Type<BasicConstraints> getType() {
        return BasicConstraints.BASIC_CONSTRAINTS_TYPE;
    }

    /**
     * Leaves the content field unset until setBasicConstraints is called.
     */
    public BasicConstraintsExtension(boolean critical) {
        super(ExtensionsSection.id_ce_basicConstraints_oid, critical);
    }

    /**
     * pathLenConstraint is an Integer and is passed on unchanged, so null can reach
     * BasicConstraints.
     */
    public BasicConstraintsExtension(boolean critical, boolean cA, Integer pathLenConstraint) {
        this(critical, new BasicConstraints(cA, pathLenConstraint));
    }

    public BasicConstraintsExtension(boolean critical, BasicConstraints basicConstraints) {
        super(ExtensionsSection.id_ce_basicConstraints_oid, critical, basicConstraints);
    }

    public BasicConstraintsExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_basicConstraints_oid, critical, raw, getType());
    }

    @Override
    protected BasicConstraintsExtension copyImpl(boolean critical, BasicConstraints id) throws IOException {
        return new BasicConstraintsExtension(critical, id);
    }

    @Override
    protected ASN1Type<BasicConstraints> getInnerType() {
        return getType();
    }

    public BasicConstraints getBasicConstraints() {
        return getContent();
    }

    public void setBasicConstraints(BasicConstraints basicConstraints) {
        setContent(basicConstraints);
    }
}
