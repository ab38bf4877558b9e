/*
 * Models the CMS RevocationInfoChoice CHOICE. The value is either a CertificateList or an
 * OtherRevocationInfoFormat, held in a MyCertList that pairs the payload with an internal branch
 * code. On encoding, MyValue.findSutable maps the code to the "crl" or "other" named type of the
 * ChoiceType and wraps the payload. On decoding, buildChoice maps the decoded type name back to a
 * code, and build puts the holder in a new instance. The accessors test the same code, so each
 * getter returns null for an empty instance and for the branch not held.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractChoiceAutoObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.NamedType;
import so.security.x509.CertificateList;

/**
 * 
 * RevocationInfoChoice ::= CHOICE {
 *      crl               CertificateList,
 *      other         [1] IMPLICIT OtherRevocationInfoFormat }
 */
public class RevocationInfoChoice
        extends AbstractChoiceAutoObject<RevocationInfoChoice, RevocationInfoChoice.MyCertList> {
    private static final String T_NAME = "RevocationInfoChoice";
    /**
     * T_CRL and T_OTH are private branch codes, not ASN.1 tags; the [1] tag of the other branch is
     * applied by tagImplicit in MyType.
     */
    private static final int T_CRL = 1;
    private static final int T_OTH = 2;
    
    public static final ASN1Type<RevocationInfoChoice> REVOCATION_INFO_CHOICE_TYPE = new MyType();
    
    /**
     * Leaves choice null, so isCRL and isOther both return false, and encoding fails in
     * findSutable with "Missing content" until a setter is called.
     */
    public RevocationInfoChoice() {
        super(REVOCATION_INFO_CHOICE_TYPE);
    }
    
    public RevocationInfoChoice(CertificateList crl) {
        super(REVOCATION_INFO_CHOICE_TYPE, new MyCertList(T_CRL, crl));
    }
    
    public RevocationInfoChoice(OtherRevocationInfoFormat other) {
        super(REVOCATION_INFO_CHOICE_TYPE, new MyCertList(T_OTH, other));
    }
    
    public RevocationInfoChoice(Input in) throws IOException {
        super(REVOCATION_INFO_CHOICE_TYPE, in);
    }
    
    public RevocationInfoChoice(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(REVOCATION_INFO_CHOICE_TYPE, encodingRule, in);
    }
    
    @Override
    protected RevocationInfoChoice copyImpl(MyCertList choice) throws IOException {
        RevocationInfoChoice rval = new RevocationInfoChoice();
        rval.choice = choice != null ? new MyCertList(choice.type, choice.certList) : null;
        return rval;
    }
    
    public boolean isCRL() {
        return choice != null ? choice.type == T_CRL : false;
    }
    
    public CertificateList getCRL() {
        // Returns null both when no choice is set and when the other branch is held.
        return isCRL() ? (CertificateList)choice.certList : null;
    }
    
    public void setCRL(CertificateList certificate) {
        // canModify runs before the assignment, so if it throws, the previous choice is kept. A
        // successful call replaces any other-branch value.
        canModify();
        choice = new MyCertList(T_CRL, certificate);
    }
    
    public boolean isOther() {
        return choice != null ? choice.type == T_OTH : false;
    }
    
    public OtherRevocationInfoFormat getOther() {
        return isOther() ? (OtherRevocationInfoFormat)choice.certList : null;
    }
    
    public void setOther(OtherRevocationInfoFormat other) {
        canModify();
        choice = new MyCertList(T_OTH, other);
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    /**
     * Immutable pair of branch code and payload: the constructors, setters, copyImpl and
     * buildChoice all create a new holder instead of changing an existing one.
     */
    static class MyCertList {
        private final int type;
        private final AObject certList;
        
        MyCertList(int type, AObject certList) {
            this.type = type;
            this.certList = certList;
        }
        
        public AObject getCertList() {
            return certList;
        }
        
        @Override
        public String toString() {
            return certList.toString();
        }
    }
    
    private static class MyType
            extends AbstractMyType<RevocationInfoChoice, MyCertList> {
        
        MyType() {
            this(T_NAME);
        }
        
        @SuppressWarnings("unchecked")
        MyType(String name) {
            // The names "crl" and "other" must match the strings used in findSutable and
            // buildChoice. The other branch is tagged [1] IMPLICIT, following the ASN.1
            // definition.
            super(RevocationInfoChoice.class, name,
                    new NamedType<>("crl", CertificateList.CERTIFICATE_LIST_TYPE),
                    new NamedType<>("other",
                    AbstractComponentsASN1Type.tagImplicit(
                        OtherRevocationInfoFormat.OTHER_REVOCATION_INFO_FORMAT_TYPE, 1)));
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<RevocationInfoChoice, MyCertList>, RevocationInfoChoice, MyCertList>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<RevocationInfoChoice, MyCertList>, RevocationInfoChoice, MyCertList> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }
    
    private static class MyValue
            extends AbstractMyValue<MyType, RevocationInfoChoice, MyCertList> {
        
        MyValue(MyType type) {
            super(type);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected ASN1Value findSutable(ChoiceType choiceType,
                RevocationInfoChoice value, MyCertList choice) throws IOException {
            // An instance with no branch set cannot be encoded, so it is reported as an
            // IOException instead of producing an empty CHOICE.
            if (choice == null) {
                throw new IOException("Missing content");
            }
            NamedType<AObject> ltType;
            // The branch code selects the alternative by the names given in MyType. The default
            // case is reached only if a code other than T_CRL or T_OTH is stored, and none of this
            // class's constructors, setters or buildChoice store such a code.
            switch (choice.type) {
                case T_CRL:
                    ltType = (NamedType<AObject>)(NamedType<?>)choiceType.get("crl");
                    break;
                case T_OTH:
                    ltType = (NamedType<AObject>)(NamedType<?>)choiceType.get("other");
                    break;
                default:
                    throw new AssertionError("type " + type);
            }
            // getValue wraps the payload as an ASN.1 value of the chosen branch type.
            return ltType.getValue(choice.certList);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected MyCertList buildChoice(ChoiceType choiceType,
                ASN1Value asnValue) throws IOException {
            // The decoder tells which branch matched through the name of the value's type; for
            // example, a value of the "other" branch gives T_OTH. Any other name is rejected with
            // an IOException.
            ASN1Type<AObject> asnType = (ASN1Type<AObject>)asnValue.getType();
            String name = asnType.getName();
            int type;
            if ("crl".equals(name)) {
                type = T_CRL;
            } else if ("other".equals(name)) {
                type = T_OTH;
            } else {
                throw new IOException("Unknow choice " + asnType);
            }
            AObject value = (AObject)asnValue.getValue();
            return new MyCertList(type, value);
        }

        @Override
        protected RevocationInfoChoice build(MyCertList choice) {
            RevocationInfoChoice rval = new RevocationInfoChoice();
            rval.choice = choice;
            return rval;
        }
    }
}
