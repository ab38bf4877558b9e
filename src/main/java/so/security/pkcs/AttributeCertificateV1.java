package so.security.pkcs;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.SequenceType;
import so.security.x509.AlgorithmIdentifier;

/**
 * This class implement the basic ASN1 structure of the X.509 v1 attribute certificate
 * 
 * Its ASN1 definition is:
 * <pre>
 *   AttributeCertificateV1 ::= Sequence {
 *       acInfo                AttributeCertificateInfoV1, 
 *       signatureAlgorithm    AlgorithmIdentifier, 
 *       signature             BitString }
 * </pre>
 * <p>
 * Always use the static object ATTRIBUTE_CERTIFICATE_V1_TYPE for serialize and
 * deserialize instances.
 * </p>
 * <p>
 * <b>Warning:</b> For the binary readed entities untagged optional field in
 * sequences are not supported (because this require there effective type).
 * </p>
 * <p>
 * Get simply instance of this object with the empty constructor and start to use it
 * </p>
 * 
 * @see Input
 * @see Output
 */
public class AttributeCertificateV1 extends AbstractSeqObject<AttributeCertificateV1>
{
    /** The ASN1 Type name */
    private final static String T_NAME = "AttributeCertificateV1";

    /**
     * The ASN1 Type of this object <pre>
     *   AttributeCertificateV1 ::= Sequence {
     *          acInfo                AttributeCertificateInfoV1, 
     *          signatureAlgorithm    AlgorithmIdentifier, 
     *          signature             BitString }
     * </pre>
     */
    public static final ASN1Type<AttributeCertificateV1> ATTRIBUTE_CERTIFICATE_V1_TYPE = new MyType();

    /**
     * Value used to serialize instances of this object
     * 
     * @return the ASN1Type for this object
     */
    static ASN1Type<AttributeCertificateV1> getType()
    {
        return ATTRIBUTE_CERTIFICATE_V1_TYPE;
    }

    /** see {@link #getAcInfo()} */
    private AttributeCertificateInfoV1 acInfo;

    /** see {@link #getSignatureAlgorithm()} */
    private AlgorithmIdentifier signatureAlgorithm;

    /** see {@link #getSignature()} */
    private byte[] signature;

    /**
     * Construct an empty objects
     */
    public AttributeCertificateV1()
    {
        // The empty instance has every field null and must be filled through the setters before it
        // can be encoded.
        super(ATTRIBUTE_CERTIFICATE_V1_TYPE);
    }

    /**
     * Construct an object initiated with the specified fields.
     * 
     * @param acInfo                the value of {@link #getAcInfo()}
     * @param signatureAlgorithm    the value fo {@link #getSignatureAlgorithm()}
     * @param signature             the value of {@link #getSignature()}
     */
    public AttributeCertificateV1(AttributeCertificateInfoV1 acInfo, AlgorithmIdentifier signatureAlgorithm, byte[] signature)
    {
        super(ATTRIBUTE_CERTIFICATE_V1_TYPE);
        this.acInfo = acInfo;
        this.signatureAlgorithm = signatureAlgorithm;
        // The array is copied so that later changes to the caller's array do not alter the stored
        // signature.
        this.signature = copy(signature);
    }

    /**
     * Construct a object and readed from the input in a SEQUENCE.
     * 
     * @param in The input for read
     * @throws IOException If there are problems during reading (decodign problems,
     *             not enought data ...)
     */
    public AttributeCertificateV1(Input in) throws IOException
    {
        super(ATTRIBUTE_CERTIFICATE_V1_TYPE, in);
    }

    /**
     * Construct an object readed from the input with the specified encoding rule.
     * <p>
     * Is is used to readed constructed elements or objects included in others objects.
     * </p>
     * 
     * @param encodingRule The encoding rule to use
     * @param in The input to sit
     * @throws IOException If there are problems while reading (decoding, no
     *             enought data ...)
     */
    public AttributeCertificateV1(ASN1EncodingRule encodingRule, Input in) throws IOException
    {
        super(ATTRIBUTE_CERTIFICATE_V1_TYPE, encodingRule, in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AttributeCertificateV1 copy() throws IOException
    {
        // Each component is copied, so the result shares no mutable state with this instance; the
        // argument order matches the constructor.
        return new AttributeCertificateV1(copy(acInfo), copy(signatureAlgorithm), copy(signature));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void visitInner(AObject.Visitor visitor)
    {
        // Names and order follow the components declared in MyType, so visitors see the fields in
        // encoding order.
        visitor.element("acInfo", acInfo);
        visitor.element("signatureAlgorithm", signatureAlgorithm);
        visitor.element("signature", signature);
    }

    /**
     * The acINfo field.
     * 
     * @return the info of certificate
     */
    public AttributeCertificateInfoV1 getAcInfo()
    {
        return acInfo;
    }

    /**
     * Set the certificate info.
     * 
     * @param acInfo the acInfo to set
     */
    public void setAcInfo(AttributeCertificateInfoV1 acInfo)
    {
        // canModify runs before the assignment, so a frozen instance rejects the change before any
        // state is touched.
        canModify();
        this.acInfo = acInfo;
    }

    /**
     * Get the algorithm used for the signature as ASN1 information
     * 
     * @return the algorithmn used
     */
    public AlgorithmIdentifier getSignatureAlgorithm()
    {
        return signatureAlgorithm;
    }

    /**
     * Set the signature algorithm.
     * 
     * @param signatureAlgorithm the signatureAlgorithm to set
     */
    public void setSignatureAlgorithm(AlgorithmIdentifier signatureAlgorithm)
    {
        canModify();
        this.signatureAlgorithm = signatureAlgorithm;
    }

    /**
     * @return the signature
     */
    public byte[] getSignature()
    {
        // A copy is returned so callers cannot change the stored signature through the result.
        return copy(signature);
    }

    /**
     * @param signature the signature to set
     */
    public void setSignature(byte[] signature)
    {
        canModify();
        // The stored array is a private copy; a null argument is passed to copy unchanged by this
        // method.
        this.signature = copy(signature);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTName()
    {
        return T_NAME;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        String endl = "\n   ";
        sb.append("AttributeCertificateV1: ").append(endl);
        sb.append("\tInfo: ").append(acInfo);
        sb.append("\n\tSignature Algorithm: ").append(signatureAlgorithm);
        sb.append("\n\tSignature: ").append(signature);
        return sb.toString();
    }

    /**
     * The ASN1 Type of this object <pre>
     *   AttributeCertificateV1 ::= Sequence {
     *          acInfo                AttributeCertificateInfoV1, 
     *          signatureAlgorithm    AlgorithmIdentifier, 
     *          signature             BitString }
     * </pre>
     * @see ASN1Type
     */
    private static class MyType extends AbstractSeqObject.AbstractMyType<AttributeCertificateV1>
    {
        /**
         * Construct the type with the standar name.
         */
        MyType()
        {
            this(T_NAME);
        }

        /**
         * Construct the type with a specified name
         * 
         * @param name The type name
         */
        MyType(String name)
        {
            // The declaration order defines the SEQUENCE order acInfo, signatureAlgorithm,
            // signature; the indexes 0, 1, 2 in decodeValue and the array positions in getValues
            // depend on it.
            super(AttributeCertificateV1.class, name,
                    AbstractComponentsASN1Type.comp("acInfo", AttributeCertificateInfoV1.ATTRIBUTE_CERTIFICATE_INFO_V1_TYPE),
                    AbstractComponentsASN1Type.comp("signatureAlgorithm", AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
                    AbstractComponentsASN1Type.comp("signature", BitStringType.BYTES_TYPE));
        }

        /**
         * Implements
         * 
         * @return The class of ASN1 value
         */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<AttributeCertificateV1>, AttributeCertificateV1>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        /**
         * Implements
         * 
         * @return a ASN1Value instance
         */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<AttributeCertificateV1>, AttributeCertificateV1> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    /**
     * The ASN1Value of AttributeCertificateV1
     */
    private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, AttributeCertificateV1>
    {
        MyValue(MyType type)
        {
            super(type);
        }

        @Override
        protected Object[] getValues(ASN1EncodingRule encodingRule, AttributeCertificateV1 value) throws IOException
        {
            // Fields are read directly rather than through the getters, so the signature array is
            // not copied just to be encoded.
            AttributeCertificateInfoV1 acInfo = value.acInfo;
            AlgorithmIdentifier signatureAlgorithm = value.signatureAlgorithm;
            byte[] signature = value.signature;
            // The array positions must match the component order declared in MyType.
            return new Object[] { acInfo, signatureAlgorithm, signature };
        }

        @Override
        protected AttributeCertificateV1 decodeValue(ASN1EncodingRule encodingRule, AttributeCertificateV1 value,
                SequenceType seqType, ListIterator<ASN1Value> it) throws IOException
        {
            // The iterator is consumed in sequence, so these reads must stay in the order 0, 1, 2
            // matching the declared components.
            AttributeCertificateInfoV1 acInfo = seqType.get(AttributeCertificateInfoV1.class, 0, false, it);
            AlgorithmIdentifier signatureAlgorithm = seqType.get(AlgorithmIdentifier.class, 1, false, it);
            byte[] signature = seqType.get(byte[].class, 2, false, it);
            // When decoding into an existing instance the setters go through canModify, so a
            // frozen target rejects the decoded values.
            if (value != null)
            {
                value.setAcInfo(acInfo);
                value.setSignatureAlgorithm(signatureAlgorithm);
                value.setSignature(signature);
            }
            else
                value = new AttributeCertificateV1(acInfo, signatureAlgorithm, signature);
            return value;
        }
    }
}
