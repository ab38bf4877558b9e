package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.Date;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.SequenceType;
import so.security.x509.Extensions;

/**
 * This class refer to the ASN.1 type ResponseData.
 * <p>The ASN.1 type definition is the folowing:
 * <pre>
ResponseData ::= SEQUENCE {
    version              [0] Version DEFAULT v1,
    responderID              ResponderID,
    producedAt               GeneralizedTime,
    responses                ResponseSequence,
    responseExtensions   [1] Extensions OPTIONAL }
 * </pre>
 */
public class ResponseData extends AbstractSeqObject<ResponseData>  {
    /** The object name. */
    private static final String T_NAME = "ResponseData";
    /** The {@link ASN1Type} reference of this object. */
    public static final ASN1Type<ResponseData> RESPONSE_DATA_TYPE = new MyType();
    /** version of the response. */
    private Version version;
    /** Responder ID. */
    private ResponderID responderID;
    /** producedAt */
    private Date producedAt;
    /** Responses. */
    private ResponseSequence responses;
    /** extensions item. */
    private Extensions responseExtensions;

    
    /**
     * Builds response data from the given parts without checking or copying them. A null version
     * is written as v1 when encoding, and responseExtensions may be null because it is optional.
     */
    public ResponseData(final Version version, 
                        final ResponderID responderID,
                        final Date producedAt,
                        final ResponseSequence responses,
                        final Extensions responseExtensions) {
        super(RESPONSE_DATA_TYPE);
        this.version = version;
        this.responderID = responderID;
        this.producedAt = producedAt;
        this.responses = responses;
        this.responseExtensions = responseExtensions;
    }
    
    /**
     * Create an object by reading the data from the {@link Input}.
     * 
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseData(final Input in) throws IOException {
        super(RESPONSE_DATA_TYPE, in);
    }
    
    /**
     * Create an object by reading the data from the {@link ASN1EncodingRule} 
     * and the {@link Input}.
     * 
     * @param encodingRule The {@link ASN1EncodingRule}.
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseData(final ASN1EncodingRule encodingRule, 
                        final Input in) throws IOException {
        super(RESPONSE_DATA_TYPE, encodingRule, in);
    }

    /** {@inheritDoc} */
    @Override
    protected String getTName() {
        return T_NAME;
    }



    /** {@inheritDoc} */
    @Override
    protected void visitInner(final AObject.Visitor visitor) {
        visitor.element("version", version);
        visitor.element("responderID", responderID);
        visitor.element("producedAt", producedAt);
        visitor.element("responses", responses);
        visitor.element("responseExtensions", responseExtensions);
    }

    /** {@inheritDoc} */
    @Override
    public ResponseData copy() throws IOException {
        // producedAt is passed on as the same Date object, not a clone, so changing that Date
        // affects both instances. The other parts go through copy().
        return new ResponseData(copy(version), 
                                      copy(responderID),
                                      producedAt,
                                      copy(responses),
                                      copy(responseExtensions));
    }

    /**
     * Get the version.
     * 
     * @return The version.
     */
    public Version getVersion() {
        return version;
    }

    /**
     * Set the version
     * 
     * @param version The version.
     */
    public void setVersion(final Version version) {
        canModify();
        this.version = version;
    }

    /**
     * Get the responderID.
     * 
     * @return The responderID.
     */
    public ResponderID getResponderID() {
        return responderID;
    }

    /**
     * Set the responderID.
     * 
     * @param responderID The responderID.
     */
    public void setResponderID(final ResponderID responderID) {
        canModify();
        this.responderID = responderID;
    }

    /**
     * Get the producedAt.
     * 
     * @return The producedAt.
     */
    public Date getProducedAt() {
        return producedAt;
    }

    /**
     * Set the producedAt.
     * 
     * @param producedAt The producedAt
     */
    public void setProducedAt(final Date producedAt) {
        canModify();
        this.producedAt = producedAt;
    }

    /**
     * Get the responses
     * 
     * @return The responses
     */
    public ResponseSequence getResponses() {
        return responses;
    }

    /**
     * Set the responses.
     * 
     * @param responses The responses.
     */
    public void setResponses(final ResponseSequence responses) {
        canModify();
        this.responses = responses;
    }

    /**
     * Get the responseExtensions
     * 
     * @return The responseExtensions
     */
    public Extensions getResponseExtensions() {
        return responseExtensions;
    }

    /**
     * Set the responseExtensions.
     * 
     * @param responseExtensions The responseExtensions.
     */
    public void setResponseExtensions(final Extensions responseExtensions) {
        canModify();
        this.responseExtensions = responseExtensions;
    }

    /** The transport class. */
    private static class MyType extends AbstractSeqObject.AbstractMyType<ResponseData> {
        /**
         * Create an {@link MyType} instance with {@link #T_NAME}.
         */
        MyType() {
            this(T_NAME);
        }
        /**
         * Create an {@link MyType} with a specify name.
         * 
         * @param name The name.
         */
        MyType(final String name) {
            // The order of components here fixes positions 0 to 4, which getValues and decodeValue
            // rely on. version is tagged [0] with default v1; responseExtensions is tagged [1] and
            // is optional.
            super(ResponseData.class,
                  name,
                  AbstractComponentsASN1Type.def("version", AbstractComponentsASN1Type.tag(Version.OCSP_VERSION_TYPE,0), Version.VERSION_1),
                  AbstractComponentsASN1Type.comp("responderID", ResponderID.RESPONDER_ID_TYPE),
                  AbstractComponentsASN1Type.comp("producedAt", GeneralizedTimeType.GENERALIZE_TIME_TYPE),
                  AbstractComponentsASN1Type.comp("responses", ResponseSequence.RESPONSE_SEQUENCE_TYPE),
                  AbstractComponentsASN1Type.opt("responseExtensions", AbstractComponentsASN1Type.tag(Extensions.EXTENSIONS_TYPE, 1)));
        }
        
        /** {@inheritDoc} */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ResponseData>, ResponseData>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<ResponseData>, ResponseData> getASN1ValueImpl() {
            return new MyValue(this);
        }

    }

    /** This class is a {@link ASN1Value} that use {@link MyType}. */
    private static class MyValue extends AbstractMyValue<MyType, ResponseData>  {
        /**
         * Create an instance of this value.
         * 
         * @param type The type of this value.
         */
        MyValue(final MyType type) {
            super(type);
        }

        /** Get the values from fields and encode them if necessary. */
        @Override
        protected Object[] getValues(final ASN1EncodingRule encodingRule, 
                                     final ResponseData value) throws IOException {
            Version version = value.version;
            // A missing version or a v1 version is replaced by the VERSION_1 constant, the same
            // value MyType declares as the default for version.
            if(version == null || version.getVersion() == Version.V1) {
                version = Version.VERSION_1;
            }
            return new Object[] { version, 
                                  value.responderID,
                                  value.producedAt,
                                  value.responses,
                                  value.responseExtensions };
        }
        
        /** {@inheritDoc} */
        @Override
        protected ResponseData decodeValue(final ASN1EncodingRule encodingRule, 
                                                   ResponseData value, 
                                                   final SequenceType seqType,
                                                   final ListIterator<ASN1Value> it) throws IOException {
            // pos follows the component order in MyType: 0 is version, 1 responderID, 2
            // producedAt, 3 responses and 4 responseExtensions.
            int pos = 0;
            Version version = seqType.get(Version.class, pos++, false, it); 
            // An absent version means the default v1. A present version must have the integer
            // value 0, which stands for v1; any other value, such as 1, is rejected.
            if(version == null) {
                version = Version.VERSION_1;
            } else if(version.compare(0) != 0) {
                throw new IOException("Wrong version " + version);
            }
            ResponderID responderID = seqType.get(ResponderID.class, pos++, false, it);
            Date producedAt = seqType.get(Date.class, pos++, false, it);
            ResponseSequence responses = seqType.get(ResponseSequence.class,pos++, false, it); 
            // Only responseExtensions is read as optional, so extensions may be null here while
            // the earlier parts are required.
            Extensions extensions = seqType.get(Extensions.class, pos++, true, it);
            // When refilling an existing object, canModify() must pass before any field changes.
            // Otherwise a new object is built from the decoded parts.
            if(value != null) {
                value.canModify();
                value.version = version;
                value.responderID = responderID;
                value.producedAt = producedAt;
                value.responses = responses;
                value.responseExtensions = extensions;
            } else {
                value = new ResponseData(version, 
                                               responderID, 
                                               producedAt,
                                               responses,
                                               extensions);
            }
            return value;
        }
    }
}
