/*
 * Models the to-be-signed part of an OCSP request: a version tagged [0] with VERSION_1 as its
 * default, an optional requestor name tagged [1], the mandatory request list and optional
 * extensions tagged [2]. Objects are built directly or decoded from an Input. For encoding,
 * MyValue.getValues maps a missing or v1 version to the shared default. For decoding, decodeValue
 * turns an absent version into VERSION_1 and rejects any other. Decoding into an existing object
 * overwrites its fields after canModify.
 */
package so.security.ocsp.asn1;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.SequenceType;
import so.security.x509.Extensions;
import so.security.x509.GeneralName;

public class TBSRequest extends AbstractSeqObject<TBSRequest> {

    private static final String T_NAME = "TBSRequest";
    public static final ASN1Type<TBSRequest> TBS_REQUEST_TYPE = new MyType();

    private Version version;
    private GeneralName requestorName;
    /**
     * Declared with comp in MyType, unlike the other three fields, which use def or opt.
     */
    private RequestSequence requestList;
    private Extensions requestExtensions;

    /**
     * The extensions argument is stored as requestExtensions. No version check happens here, so
     * any Version is accepted on this path.
     */
    public TBSRequest(Version version, GeneralName requestorName, RequestSequence requestList, Extensions extensions) {
        super(TBS_REQUEST_TYPE);

        this.version = version;
        this.requestorName = requestorName;
        this.requestList = requestList;
        this.requestExtensions = extensions;
    }

    public TBSRequest(Input input) throws IOException {
        super(TBS_REQUEST_TYPE, input);
    }

    public TBSRequest(ASN1EncodingRule encodingRule, Input input) throws IOException {
        super(TBS_REQUEST_TYPE, encodingRule, input);
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }

    @Override
    protected void visitInner(Visitor visitor) {
        visitor.element("version", version);
        visitor.element("requestorName", requestorName);
        visitor.element("requestList", requestList);
        visitor.element("requestExtensions", requestExtensions);
    }

    @Override
    public TBSRequest copy() throws IOException {
        // All four fields go through the inherited copy helper, including version.
        return new TBSRequest(copy(this.version), copy(this.requestorName), copy(this.requestList), copy(this.requestExtensions));
    }

    public Version getVersion() {
        return version;
    }

    public GeneralName getRequestorName() {
        return requestorName;
    }

    public RequestSequence getRequestList() {
        return requestList;
    }

    public Extensions getRequestExtensions() {
        return requestExtensions;
    }

    private static class MyType extends AbstractMyType<TBSRequest> {

        MyType() {
            this(T_NAME);
        }

        MyType(String tName) {
            // def supplies Version.VERSION_1 as the default for the [0] version; getValues
            // substitutes that same shared object when the version is null or v1.
            super(TBSRequest.class, tName,
                    def("version", tag(Version.OCSP_VERSION_TYPE, 0), Version.VERSION_1),
                    opt("requestorName", tag(GeneralName.GENERAL_NAME_TYPE, 1)),
                    comp("requestList", RequestSequence.REQUEST_SEQUENCE_TYPE),
                    opt("requestExtensions",tag(Extensions.EXTENSIONS_TYPE, 2))
            );
        }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<TBSRequest>, TBSRequest>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<TBSRequest>, TBSRequest> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractMyValue<MyType, TBSRequest> {
        MyValue(MyType type) {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, TBSRequest value) throws IOException {
            // A null or v1 version is passed as the shared VERSION_1, the DEFAULT, which is
            // recognised by identity and left out.
            Version version = value.version;
            if (version == null || version.getVersion() == Version.V1) {
                version = Version.VERSION_1;
            }
            return new Object[]{version, value.requestorName, value.requestList, value.requestExtensions};
        }

        @Override
        protected TBSRequest decodeValue(ASN1EncodingRule encodingRule, TBSRequest value, SequenceType seqType, ListIterator<ASN1Value> typeChildIterator) throws IOException {
            int pos = 0;
            // pos starts at the version slot. A null result from this read is replaced with
            // VERSION_1 just below.
            Version version = seqType.get(Version.class, pos++, false, typeChildIterator);
            // For example, a null version read here becomes VERSION_1, while a version for which
            // compare(0) is nonzero stops decoding with an IOException that names it.
            if (version == null) {
                version = Version.VERSION_1;
            } else if (version.compare(0) != 0) {
                throw new IOException("Wrong version of TBSRequest " + version);
            }
            // requestorName and the extensions pass true, matching their opt declarations, and
            // requestList passes false; pos keeps advancing so each read targets the next declared
            // component.
            GeneralName requestorName = seqType.get(GeneralName.class, pos++, true, typeChildIterator);
            RequestSequence requestList = seqType.get(RequestSequence.class, pos++, false, typeChildIterator);
            Extensions extensions = seqType.get(Extensions.class, pos++, true, typeChildIterator);
            // An existing object is overwritten in place after canModify; otherwise a new
            // TBSRequest is built from the decoded values, with the version already defaulted or
            // checked.
            if (value != null) {
                value.canModify();
                value.version = version;
                value.requestorName = requestorName;
                value.requestList = requestList;
                value.requestExtensions = extensions;
            } else {
                value = new TBSRequest(version, requestorName, requestList, extensions);
            }
            return value;
        }
    }
}
