package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.OIDType;

/**
 * This class refer to the ASN.1 type ResponseTypeID.
 * <p>The ASN.1 type definition is the following:
 * <pre>
ResponseTypeID ::= OBJECT IDENTIFIER
 * </pre>
 */
public class ResponseTypeID extends AbstractProxyObject<ResponseTypeID, OID> {
    /** The object name. */
    private static final String T_NAME = "ResponseTypeID";
    /** The {@link ASN1Type} reference of this object. */
    public static final ASN1Type<ResponseTypeID> RESPONSE_TYPE_ID_TYPE = new MyType();
    /** ID-PKIX-OCSP-BASIC OID */
    public static final String ID_PKIX_OCSP_BASIC = "1.3.6.1.5.5.7.48.1.1";
    /** ID-PKIX-OCSP-BASIC data */
    private static final int[] ID_PKIX_OCSP_BASIC_DATA = {1, 3, 6, 1, 5, 5, 7, 48, 1, 1};
    /** The basic OID */
    public static final OID ID_PKIX_OCSP_BASIC_OID = OID.newInstance(ID_PKIX_OCSP_BASIC_DATA);

    
    /**
     * Create an object instance.
     */
    public ResponseTypeID() {
        super(RESPONSE_TYPE_ID_TYPE);
    }
    
    /**
     * Create an object with a specific value.
     * 
     * @param oid TThe value.
     */
    public ResponseTypeID(final OID oid) {
        super(RESPONSE_TYPE_ID_TYPE);
        // Because this goes through setOID, any OID other than the basic response type makes the
        // constructor throw IllegalArgumentException.
        setOID(oid);
    }
    
    /**
     * Create an object by reading the data from the {@link Input}.
     * 
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseTypeID(final Input in) throws IOException {
        super(RESPONSE_TYPE_ID_TYPE, in);
    }
    
    /**
     * Create an object by reading the data from the {@link ASN1EncodingRule} 
     * and the {@link Input}.
     * 
     * @param encodingRule The {@link ASN1EncodingRule}.
     * @param in The {@link Input}.
     * @throws IOException An error occurred decoding or reading the data.
     */
    public ResponseTypeID(final ASN1EncodingRule encodingRule, 
                 final Input in) throws IOException {
        super(RESPONSE_TYPE_ID_TYPE, encodingRule, in);
    }

    /** {@inheritDoc} */
    @Override
    protected String getTName() {
        return T_NAME;
    }

    /** {@inheritDoc} */
    @Override
    protected ResponseTypeID copyImpl(final OID oid) {
        return new ResponseTypeID(oid);
    }
    
    /** {@inheritDoc} */
    @Override
    public void visit(final AObject.Visitor visitor) {
        // Only start and end are reported; the OID is not passed to the visitor as a child
        // element.
        if(visitor.start(T_NAME, this)) {
            visitor.end(this);
        }
    }

    /**
     * Get the oid.
     * 
     * @return The oid.
     */
    public final OID getOID() {
        // Returns the constant rather than proxy. setOID accepts no other value, so the two agree
        // whenever an OID has been set, and the constant is returned even when none has.
        return ID_PKIX_OCSP_BASIC_OID;
    }

    public final void setOID(final OID oid) {
        // canModify() runs first, so an unmodifiable object throws before the OID is examined.
        canModify();
        // A null oid fails with NullPointerException on equals, not with IllegalArgumentException.
        if(!oid.equals(ID_PKIX_OCSP_BASIC_OID)) {
            throw new IllegalArgumentException("OID can be only " + ID_PKIX_OCSP_BASIC_OID + "!");
        }
        proxy = oid;
    }
    
    /** {@inheritDoc} */
    @Override
    public String toString() {
        StringBuilder sBuilder = new StringBuilder("ResponseType: [");
        sBuilder.append(proxy.getString()).append("]\n");
        return sBuilder.toString();
    }
    
    /** The transport class. */
    private static class MyType extends AbstractProxyObject.AbstractMyType<ResponseTypeID, OID> {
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
            super(ResponseTypeID.class,
                  new OIDType(name));
        }

        /** {@inheritDoc} */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<ResponseTypeID, OID>, ResponseTypeID, OID>> getASN1ValueClassImpl() {
            return MyValue.class;
        }

        /** {@inheritDoc} */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<ResponseTypeID, OID>, ResponseTypeID, OID> getASN1ValueImpl() {
            return new MyValue(this);
        }
    }

    /** 
     * This class is a {@link ASN1Value} that use {@link MyType}. 
     */
    private static class MyValue extends AbstractMyValue<MyType, ResponseTypeID, OID>  {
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
        protected ResponseTypeID build(final OID oidSet) {
            // Decoding also passes through setOID, so a decoded OID other than the basic type ends
            // in IllegalArgumentException instead of IOException.
            return new ResponseTypeID(oidSet);
        }
    }

}
