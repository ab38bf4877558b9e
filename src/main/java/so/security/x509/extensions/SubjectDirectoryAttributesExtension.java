/*
 * Carries SubjectDirectoryAttributes as the content of an extension under
 * id_ce_subjectDirectoryAttributes_oid, built on AbstractExtension. A List of Attribute values can
 * be given and is wrapped into SubjectDirectoryAttributes first, so that constructor and the
 * direct one end in the same super call. Raw ASN.1 input is decoded with the type from getType(),
 * which getInnerType returns as well. The accessors read and replace the base content.
 */
package so.security.x509.extensions;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.Attribute;
import so.security.x509.SubjectDirectoryAttributes;

public class SubjectDirectoryAttributesExtension
        extends AbstractExtension<SubjectDirectoryAttributesExtension, SubjectDirectoryAttributes> {

    static ASN1Type<SubjectDirectoryAttributes> getType() {
        return SubjectDirectoryAttributes.SUBJECT_ALT_NAME_TYPE;
    }

    public SubjectDirectoryAttributesExtension(boolean critical) {
        super(ExtensionsSection.id_ce_subjectDirectoryAttributes_oid, critical);
    }

    public SubjectDirectoryAttributesExtension(boolean critical, SubjectDirectoryAttributes id) {
        super(ExtensionsSection.id_ce_subjectDirectoryAttributes_oid, critical, id);
    }

    /**
     * Hands the list unchanged to the SubjectDirectoryAttributes constructor and then chains, so
     * the stored content is always the wrapper type.
     */
    public SubjectDirectoryAttributesExtension(boolean critical, List<Attribute> attributes) {
        this(critical, new SubjectDirectoryAttributes(attributes));
    }

    /**
     * Decoding uses the same ASN1Type that getInnerType gives the base class, and any IOException
     * from that step reaches the caller.
     */
    public SubjectDirectoryAttributesExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_subjectDirectoryAttributes_oid, critical, raw, getType());
    }

    /**
     * Returns this class, keeping the subject directory attributes OID on copies.
     */
    @Override
    protected SubjectDirectoryAttributesExtension copyImpl(boolean critical, SubjectDirectoryAttributes id)
            throws IOException {
        return new SubjectDirectoryAttributesExtension(critical, id);
    }

    @Override
    protected ASN1Type<SubjectDirectoryAttributes> getInnerType() {
        return getType();
    }

    public SubjectDirectoryAttributes getSubjectDirectoryAttributes() {
        return getContent();
    }

    public void setSubjectDirectoryAttributes(SubjectDirectoryAttributes id) {
        setContent(id);
    }
}
