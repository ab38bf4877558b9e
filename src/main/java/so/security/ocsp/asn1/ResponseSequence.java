package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * This class refer to the ASN.1 type ResponseSequence.
 * <p>The ASN.1 type definition is the folowing:
 * <pre>
ResponseSequence ::=       SEQUENCE OF SingleResponse
 * </pre>
 */
public class ResponseSequence extends AbstractSeqOfObject<ResponseSequence, SingleResponse>  {
    /** The object name. */
    private static final String T_NAME = "ResponseSequence";
    /** The {@link ASN1Type} reference of this object. */
    public static final ASN1Type<ResponseSequence> RESPONSE_SEQUENCE_TYPE = new MyType();

    /**
     * Create an object with the specific elements.
     * 
     * @param responses The elements.
     */
    public ResponseSequence(final SingleResponse[] responses) {
        super(RESPONSE_SEQUENCE_TYPE, responses);
    }
    
    /**
     * Create an object by reading the data from the {@link Input}.
     * 
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseSequence(final Input in) throws IOException {
        super(RESPONSE_SEQUENCE_TYPE, in);
    }
    
    /**
     * Create an object by reading the data from the {@link ASN1EncodingRule} 
     * and the {@link Input}.
     * 
     * @param encodingRule The {@link ASN1EncodingRule}.
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseSequence(final ASN1EncodingRule encodingRule, 
                            final Input in) throws IOException {
        super(RESPONSE_SEQUENCE_TYPE, encodingRule, in);
    }

    /** {@inheritDoc} */
    @Override
    protected ResponseSequence copyImpl(final SingleResponse[] oElements) {
        // Wraps the given element array in a new sequence; nothing more is copied here.
        return new ResponseSequence(oElements);
    }

    /**
     * Get all {@link SingleResponse} contains in this sequence. To prevend
     * change to the original content, the method return a clone of the responses
     * content.
     * 
     * @return The SingleResponses.
     */
    public SingleResponse[] getResponses() {
        return getClonedElements();
    }
    
    /**
     * Set the SingleResponses. The array of {@link SingleResponse} will not be
     * clone.
     * 
     * @param responses The array of responses.
     */
    public void setResponses(final SingleResponse...responses) {
        // canModify() runs before the array is replaced. The caller's array is kept as passed, so
        // later writes to it change this sequence, and an empty array gives an empty sequence.
        canModify();
        this.elements = responses;
    }

    /** {@inheritDoc} */
    @Override
    protected void _setElements(final SingleResponse[] oElements) throws IOException {
        // Unlike setResponses, this assigns the elements without calling canModify().
        this.elements = oElements;
    }

    /** {@inheritDoc} */
    @Override
    protected String getTName() {
        return T_NAME;
    }

    /** The transport class. */
    private static class MyType extends AbstractSeqOfObject.AbstractMyType<ResponseSequence, SingleResponse> {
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
            super(ResponseSequence.class, name, SingleResponse.SINGLE_RESPONSE_TYPE);
        }

        /** {@inheritDoc} */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ResponseSequence, SingleResponse>, ResponseSequence, SingleResponse>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<ResponseSequence, SingleResponse>, ResponseSequence, SingleResponse> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    /** This class is a {@link ASN1Value} that use {@link MyType}. */
    private static class MyValue extends AbstractMyValue<MyType, ResponseSequence, SingleResponse>  {
        /**
         * Create an instance of this value.
         * 
         * @param type The type of this value.
         */
        MyValue(final MyType type) {
            super(type);
        }

        /** {@inheritDoc} */
        @Override
        protected boolean checkRange(final int size) {
            // Every size is accepted, including zero, because ResponseSequence carries no SIZE
            // constraint.
            return true;
        }

        /** {@inheritDoc} */
        @Override
        protected ResponseSequence build(final SingleResponse[] oElements) throws IOException {
            // Wraps the decoded SingleResponse elements in a new sequence.
            return new ResponseSequence(oElements);
        }
    }
}
