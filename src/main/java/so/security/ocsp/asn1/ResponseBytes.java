package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.ASN1ObjectType;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceType;

/**
 * This class refer to the ASN.1 type ResponseBytes.
 * <p>The ASN.1 type definition is the folowing:
 * <pre>
ResponseBytes ::=       SEQUENCE {
    responseType   OBJECT IDENTIFIER,
    response       OCTET STRING }
 * </pre>
 */
public class ResponseBytes extends AbstractSeqObject<ResponseBytes>  {
    /** The object name. */
    private static final String T_NAME = "ResponseBytes";
    /** The {@link ASN1Type} reference of this object. */
    public static final ASN1Type<ResponseBytes> RESPONSE_BYTES_TYPE = new MyType();
    /** The type of this response. */
    private OID responseType;
    /** The response. */
    private Response response;
    
    /**
     * Create an object with the specific value set.
     * 
     * @param responseType The response type identifier.
     * @param response The response.
     */
    public ResponseBytes(final OID responseType, final Response response) {
        // Nothing here checks that responseType matches response. That pairing is tested only in
        // MyValue.getValues, when the object is encoded.
        super(RESPONSE_BYTES_TYPE);
        this.responseType = responseType;
        this.response = response;
    }
    
    /**
     * Create an object by reading the data from the {@link Input}.
     * 
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseBytes(final Input in) throws IOException {
        super(RESPONSE_BYTES_TYPE, in);
    }

    
    /**
     * Create an object by reading the data from the {@link ASN1EncodingRule} 
     * and the {@link Input}.
     * 
     * @param encodingRule The {@link ASN1EncodingRule}.
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseBytes(final ASN1EncodingRule encodingRule, 
                         final Input in) throws IOException {
        super(RESPONSE_BYTES_TYPE, encodingRule, in);
    }

    /** {@inheritDoc} */
    @Override
    protected String getTName() {
        return T_NAME;
    }

    /** {@inheritDoc} */
    @Override
    protected void visitInner(final AObject.Visitor visitor) {
        visitor.element("responseType", responseType);
        visitor.element("response", response);
    }

    /** {@inheritDoc} */
    @Override
    public ResponseBytes copy() throws IOException {
        // The same OID instance is shared with the copy; the response is copied only when it is an
        // AObject.
        return new ResponseBytes(responseType, copy(response));
    }

    /** Copy the response if it is an {@link AObject}, otherwise return it as is. */
    private Response copy(final Response response) throws IOException {
        // A Response that is not an AObject cannot be copied here, so the original and the copy
        // hold the same instance.
        if(response instanceof AObject)  {
            return (Response) ((AObject)response).copy();
        }
        return response;
    }
    
    /**
     * Get the response type.
     * 
     * @return The response type.
     */
    public OID getResponseType() {
        return responseType;
    }

    /**
     * Set the response type.
     * 
     * @param responseType The response type.
     */
    public void setResponseType(final OID responseType) {
        // Changing the type on its own can leave a response that no longer matches it, and the
        // next encoding then throws.
        canModify();
        this.responseType = responseType;
    }
    
    /**
     * Get the response.
     * 
     * @return The response.
     */
    public Response getResponse() {
        return response;
    }

    /**
     * Set the response.
     * 
     * @param response The response.
     */
    public void setResponse(final BasicOCSPResponse response) {
        // canModify() runs before the assignment, so when it throws, the current response is kept.
        canModify();
        this.response = response;
    }


    /** The transport class. */
    private static class MyType extends AbstractSeqObject.AbstractMyType<ResponseBytes> {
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
            super(ResponseBytes.class,
                  name,
                  AbstractComponentsASN1Type.comp("responseType", OIDType.OID_TYPE),
                  AbstractComponentsASN1Type.comp("response", OctetStringType.OCTET_STRING_TYPE));
        }

        /** {@inheritDoc} */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ResponseBytes>, ResponseBytes>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<ResponseBytes>, ResponseBytes> getASN1ValueImpl() {
            return new MyValue(this);
        }
        
    }

    /** This class is a {@link ASN1Value} that use {@link MyType}. */
    private static class MyValue extends AbstractMyValue<MyType, ResponseBytes>  {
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
                                     final ResponseBytes value) throws IOException {
            OID responseType = value.getResponseType();
            Response response = value.getResponse();
            // The response must accept the declared OID. Otherwise the encoding would name one
            // response type while carrying another.
            if(!response.isCompatible(responseType)) {
                throw new IOException("The Response is not compatible with " +
                                      "the response type. Response type = " + 
                                      responseType + " Response= " + response);
            }
            // The response is carried as the octets of its encoding (RFC 6960 4.2.1).
            return new Object[] { responseType, response.encode(encodingRule) };
        }

        @Override
        protected ResponseBytes decodeValue(final ASN1EncodingRule encodingRule, 
                                                   ResponseBytes value,
                                                   final SequenceType seqType,
                                                   final ListIterator<ASN1Value> it) throws IOException {
            // Components are read by position: 0 is responseType and 1 is the octets, and neither
            // is optional.
            OID responseType = seqType.get(OID.class, 0, false, it); 
            byte[] octets = seqType.get(byte[].class, 1, false, it);
            // The octets are parsed as DER whatever encodingRule applied to this sequence. For any
            // OID other than the basic type, the factory returns null, so response can be null
            // after decoding.
            Response response = ResponseFactory.getInstance().decode(responseType, ASN1ObjectType.getDerEncoded(octets));
            // When decoding into an existing object, canModify() must pass before its fields are
            // replaced. Otherwise a new object is built.
            if(value != null) {
                value.canModify();
                value.responseType = responseType;
                value.response = response;
            }  else {
                value = new ResponseBytes(responseType, response);
            }
            return value;
        }
        
    }
}
