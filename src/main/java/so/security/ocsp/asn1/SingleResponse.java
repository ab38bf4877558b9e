/*
 * Describes the status of one certificate in an OCSP response as a five-component ASN.1 sequence:
 * certificate ID, status, a thisUpdate time, an optional nextUpdate tagged [0] and optional
 * extensions tagged [1]. Objects are built directly, decoded from an Input, or refilled by
 * MyValue.decodeValue when the framework passes an existing instance. MyType fixes the component
 * order. getValues emits the fields through the getters in that order, and decodeValue reads them
 * back by position. Every setter calls canModify before writing, so changes go through the
 * inherited modification check.
 */
package so.security.ocsp.asn1;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.Date;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.SequenceType;
import so.security.x509.Extensions;

public class SingleResponse extends AbstractSeqObject<SingleResponse> {

    private static final String T_NAME = "SingleResponse";
    public static final ASN1Type<SingleResponse> SINGLE_RESPONSE_TYPE = new MyType();

    private CertID certID;
    private CertStatus certStatus;
    private Date thisUpdate;
    /**
     * This field and singleExtensions back the two components declared with opt.
     */
    private Date nextUpdate;
    private Extensions singleExtensions;

    public SingleResponse(CertID certID, CertStatus certStatus, Date thisUpdate, Date nextUpdate, Extensions singleExtensions) {
        super(SINGLE_RESPONSE_TYPE);

        this.certID = certID;
        this.certStatus = certStatus;
        this.thisUpdate = thisUpdate;
        this.nextUpdate = nextUpdate;
        this.singleExtensions = singleExtensions;
    }

    public SingleResponse(Input input) throws IOException {
        super(SINGLE_RESPONSE_TYPE, input);
    }

    public SingleResponse(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(SINGLE_RESPONSE_TYPE, encodingRule, input);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visitor.element("certID", certID);
        visitor.element("certStatus", certStatus);
        visitor.element("thisUpdate", thisUpdate);
        visitor.element("nextUpdate", nextUpdate);
        visitor.element("singleExtensions", singleExtensions);
    }

    @Override
    public SingleResponse copy() throws IOException {
        // certID, certStatus and the extensions pass through the inherited copy helper, while both
        // Date fields go to the new object as the same references.
        return new SingleResponse(
                copy(this.certID),
                copy(this.certStatus),
                this.thisUpdate,
                this.nextUpdate,
                copy(this.singleExtensions)
        );
    }

    public CertID getCertID() {
        return certID;
    }

    public CertStatus getCertStatus() {
        return certStatus;
    }

    public Date getThisUpdate() {
        return thisUpdate;
    }

    public Date getNextUpdate() {
        return nextUpdate;
    }

    public Extensions getSingleExtensions() {
        return singleExtensions;
    }

    /**
     * canModify is called before assigning, here and in every setter below.
     */
    public void setCertID(CertID certID) {
        canModify();
        this.certID = certID;
    }

    public void setCertStatus(CertStatus certStatus) {
        canModify();
        this.certStatus = certStatus;
    }

    public void setThisUpdate(Date thisUpdate) {
        canModify();
        this.thisUpdate = thisUpdate;
    }

    public void setNextUpdate(Date nextUpdate) {
        canModify();
        this.nextUpdate = nextUpdate;
    }

    public void setSingleExtensions(Extensions singleExtensions) {
        canModify();
        this.singleExtensions = singleExtensions;
    }

    private static class MyType extends AbstractMyType<SingleResponse> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // Context tags [0] and [1] mark the two trailing optional components, which lets a
            // decoder tell which of them is present.
            super(SingleResponse.class, tName,
                    comp("certID", CertID.CERTID_TYPE),
                    comp("certStatus", CertStatus.CERT_STATUS_TYPE),
                    comp("thisUpdate", GeneralizedTimeType.GENERALIZE_TIME_TYPE),
                    opt("nextUpdate", tag(GeneralizedTimeType.GENERALIZE_TIME_TYPE, 0)),
                    opt("singleExtensions", tag(Extensions.EXTENSIONS_TYPE, 1))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<SingleResponse>, SingleResponse>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<SingleResponse>, SingleResponse> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, SingleResponse> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, SingleResponse value) throws IOException {
            // Values are read through the getters rather than the fields, and their order must
            // follow the MyType component list.
            return new Object[]{value.getCertID(), value.getCertStatus(), value.getThisUpdate(), value.getNextUpdate(), value.getSingleExtensions()};
        }

        @Override
        protected SingleResponse decodeValue(ASN1EncodingRule encodingRule, SingleResponse value, SequenceType seqType, ListIterator<ASN1Value> typeChildIterator) throws IOException {
            // pos_ walks the five components in declaration order. The third argument is true for
            // nextUpdate and the extensions, the two opt components, and false for the three
            // required ones.
            int pos_ = 0;
            CertID _certID = seqType.get(CertID.class, pos_++, false, typeChildIterator);
            CertStatus _certStatus = seqType.get(CertStatus.class, pos_++, false, typeChildIterator);
            Date _thisUpdate = seqType.get(Date.class, pos_++, false, typeChildIterator);
            Date _nextUpdate = seqType.get(Date.class, pos_++, true, typeChildIterator);
            Extensions _extensions = seqType.get(Extensions.class, pos_++, true, typeChildIterator);
            // An existing instance is overwritten field by field after one canModify check;
            // otherwise a new object is built from the five decoded values.
            if (value != null) {
                value.canModify();
                value.certID = _certID;
                value.certStatus = _certStatus;
                value.thisUpdate = _thisUpdate;
                value.nextUpdate = _nextUpdate;
                value.singleExtensions = _extensions;
            } else {
                value = new SingleResponse(_certID, _certStatus, _thisUpdate, _nextUpdate, _extensions);
            }
            return value;
        }
    }
}
