/*
 * Wraps a SubjectAltName under id_ce_subjectAltName_oid, with AbstractExtension holding
 * criticality and content. GeneralNames can be passed directly and are wrapped in SubjectAltName
 * before delegating, while a raw ASN1Object is decoded with SUBJECT_ALT_NAME_TYPE. That type is
 * also what getInnerType reports, so decoding and the base class use one ASN1Type.
 */
package so.security.x509.extensions;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.x509.GeneralNames;
import so.security.x509.SubjectAltName;

public class SubjectAltNameExtension
        extends AbstractExtension<SubjectAltNameExtension, SubjectAltName> {

    static ASN1Type<SubjectAltName> getType() {
        return SubjectAltName.SUBJECT_ALT_NAME_TYPE;
    }

    public SubjectAltNameExtension(boolean critical) {
        super(ExtensionsSection.id_ce_subjectAltName_oid, critical);
    }

    public SubjectAltNameExtension(boolean critical, SubjectAltName id) {
        super(ExtensionsSection.id_ce_subjectAltName_oid, critical, id);
    }

    /**
     * Wraps the names in SubjectAltName and chains to the content constructor, so the OID is
     * supplied from one place.
     */
    public SubjectAltNameExtension(boolean critical, GeneralNames generalNames) {
        this(critical, new SubjectAltName(generalNames));
    }

    public SubjectAltNameExtension(boolean critical, ASN1Object raw) throws IOException {
        super(ExtensionsSection.id_ce_subjectAltName_oid, critical, raw, getType());
    }

    /**
     * Builds a new instance of this class, so a copy can change criticality and content but not
     * the OID.
     */
    @Override
    protected SubjectAltNameExtension copyImpl(boolean critical, SubjectAltName id)
            throws IOException {
        return new SubjectAltNameExtension(critical, id);
    }

    @Override
    protected ASN1Type<SubjectAltName> getInnerType() {
        return getType();
    }

    public SubjectAltName getSubjectAltName() {
        return getContent();
    }

    public void setSubjectAltName(SubjectAltName id) {
        setContent(id);
    }
}
