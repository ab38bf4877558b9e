/*
 * Models the attribute-certificate issuer as an ASN.1 SEQUENCE with three optional parts: issuer
 * names, a base certificate reference tagged [0] and an object digest tagged [1]. MyType declares
 * the component layout. MyValue turns an AttCertIssuer into a component array for encoding and
 * rebuilds one from decoded components. Both directions reject an issuer whose three parts are all
 * absent, and decoding into an existing object goes through the checked setters.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

public class AttCertIssuer extends AbstractSeqObject<AttCertIssuer> {
    
    private static final String T_NAME = "AttCertIssuer";
    
    /**
     * The V2Form is carried as the v2Form alternative, [0] IMPLICIT (RFC 5755 4.1).
     */
    public static final ASN1Type<AttCertIssuer> ATT_CERT_ISSUER_TYPE = 
            AbstractComponentsASN1Type.tagImplicit(new MyType(), 0);
    
    /**
     * Any one of these fields may be null, but encoding and decoding fail with an IOException when
     * all three are.
     */
    private GeneralNames issuerName;
    private IssuerSerial baseCertificateID;
    private ObjectDigestInfo objectDigestInfo;
    
    public AttCertIssuer() {
        super(ATT_CERT_ISSUER_TYPE);
    }
 
    public AttCertIssuer(GeneralNames issuerName, IssuerSerial baseCertificateID, ObjectDigestInfo objectDigestInfo) {
        super(ATT_CERT_ISSUER_TYPE);
        this.issuerName=issuerName;
        this.baseCertificateID=baseCertificateID;
        this.objectDigestInfo=objectDigestInfo;
    }

    public AttCertIssuer(Input in) throws IOException {
        super(ATT_CERT_ISSUER_TYPE, in);
    }
    
    public AttCertIssuer(ASN1EncodingRule encodingRule, Input in) throws IOException {
        super(ATT_CERT_ISSUER_TYPE, encodingRule, in);
    }
    
    /**
     * Each field goes through the inherited copy helper, and the results go to the three-argument
     * constructor, which sets the fields without canModify checks.
     */
    @Override
    public AttCertIssuer copy() throws IOException
    {
        return new AttCertIssuer(copy(issuerName), 
                copy(baseCertificateID), copy(objectDigestInfo));
    }
    
    /**
     * Reports the components under the same names and in the same order as MyType's component
     * list.
     */
    @Override
    protected void visitInner(AObject.Visitor visitor) {
        visitor.element("issuerName", issuerName);
        visitor.element("baseCertificateID", baseCertificateID);
        visitor.element("objectDigestInfo", objectDigestInfo);
    }

    public GeneralNames getIssuerName() {
        return issuerName;
    }

    /**
     * canModify runs before the write, so any check the base class makes happens before state
     * changes; the other two setters follow the same pattern.
     */
    public void setIssuerName(GeneralNames issuerName) {
        canModify();
        this.issuerName = issuerName;
    }

    public IssuerSerial getBaseCertificateID() {
        return baseCertificateID;
    }

    public void setBaseCertificateID(IssuerSerial baseCertificateID) {
        canModify();
        this.baseCertificateID = baseCertificateID;
    }

    public ObjectDigestInfo getObjectDigestInfo() {
        return objectDigestInfo;
    }

    public void setObjectDigestInfo(ObjectDigestInfo objectDigestInfo) {
        canModify();
        this.objectDigestInfo = objectDigestInfo;
    }
    
    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    /**
     * Starts with the type name and adds one indented line per non-null component, so an issuer
     * with only baseCertificateID prints two lines.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(T_NAME);

        if (issuerName != null) {
            sb.append("\n    IssuerName").append(issuerName);
        }
        if (baseCertificateID != null) {
            sb.append("\n    BaseCertificateID:").append(baseCertificateID);
        }
        if (objectDigestInfo != null) {
            sb.append("\n    ObjectDigestInfo").append(objectDigestInfo);
        }
        return sb.toString();
    }
    
    /**
     * This component order fixes the order that getValues must return and decodeValue must read.
     * All three components are optional, and the distinct context tags [0] and [1] let a decoder
     * tell which of them are present.
     */
    private static class MyType extends AbstractMyType<AttCertIssuer> {
        
        MyType() { this(T_NAME); }
        
        MyType(String name) {
            super(AttCertIssuer.class, name, 
                    AbstractComponentsASN1Type.opt("issuerName", GeneralNames.GENERAL_NAMES_TYPE), 
                    AbstractComponentsASN1Type.opt("baseCertificateID",
                            AbstractComponentsASN1Type.tagImplicit(IssuerSerial.ISSUER_SERIAL_TYPE, 0)),
                    AbstractComponentsASN1Type.opt("objectDigestInfo",
                            AbstractComponentsASN1Type.tagImplicit(ObjectDigestInfo.OBJECT_DIGEST_INFO_TYPE, 1)));
        }
        
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<AttCertIssuer>,
            AttCertIssuer>> getASN1ValueClassImpl() 
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<AttCertIssuer>,
            AttCertIssuer> getASN1ValueImpl() 
        {
            return new MyValue(this);
        }
    }
    
    private static class MyValue extends AbstractMyValue<MyType, AttCertIssuer> {
        
        MyValue(MyType type) {
            super(type);
        }
        
        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, AttCertIssuer value) throws IOException {
            // Rejects an issuer with nothing to encode rather than writing an empty SEQUENCE;
            // decodeValue repeats the same check after reading.
            if (value.issuerName == null && value.baseCertificateID == null && 
                    value.objectDigestInfo == null) 
            {
                throw new IOException("At least one component shall be present");
            }
            // Null entries stand for absent optional components, and the array order matches
            // MyType.
            return new Object[] {value.issuerName, value.baseCertificateID, value.objectDigestInfo};
        }
        
        @Override
        protected AttCertIssuer decodeValue(ASN1EncodingRule encodingRule, AttCertIssuer value, SequenceType seqType,
                ListIterator<ASN1Value> it) throws IOException 
        {
            // pos advances once per component, so the get calls line up with declared positions 0,
            // 1 and 2. The true flag matches the opt declarations, and a null result is then
            // treated as an absent component.
            int pos = 0;
            GeneralNames issuerName = seqType.get(GeneralNames.class, pos++, true, it);
            IssuerSerial baseCertificateID = seqType.get(IssuerSerial.class, pos++, true, it);
            ObjectDigestInfo objectDigestInfo = seqType.get(ObjectDigestInfo.class, pos++, true, it);            
            if (issuerName == null && baseCertificateID == null && objectDigestInfo == null) {
                throw new IOException("At least one component shall be present");
            }
            // A supplied target object is overwritten through its setters, so canModify applies;
            // without one, a fresh issuer is constructed.
            if (value != null) {
                value.setIssuerName(issuerName);
                value.setBaseCertificateID(baseCertificateID);
                value.setObjectDigestInfo(objectDigestInfo);
            } else {
                value = new AttCertIssuer(issuerName, baseCertificateID, objectDigestInfo);
            }
            return value;     
        } 
    }
    
}
