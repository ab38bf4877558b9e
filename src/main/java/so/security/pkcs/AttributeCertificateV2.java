package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.x509.AttributeCertificate;

/**
 * This class implement the basic ASN1 structure of the X.509 v2 attribute certificate
 * 
 * Its ASN1 definition is:
 * <pre>
 * AttributeCertificateV2  ::=  AttributeCertificate
 * </pre>
 * <p>
 * Always use the static object ATTRIBUTE_CERTIFICATE_V2_TYPE for serialize and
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
 */
public class AttributeCertificateV2 extends AbstractProxyObject<AttributeCertificateV2, AttributeCertificate>
{
    /** The ASN1 Type name */
    private final static String T_NAME = "AttributeCertificateV2";

    /**
     * The ASN1 Type of this object <pre>
     * AttributeCertificateV2  ::=  AttributeCertificate
     * </pre>
     */
    public static final ASN1Type<AttributeCertificateV2> ATTRIBUTE_CERTIFICATE_V2_TYPE = new MyType();

    /**
     * Construct an empty objects
     */
    public AttributeCertificateV2()
    {
        super(ATTRIBUTE_CERTIFICATE_V2_TYPE);
    }

    /**
     * Construct an instance of this object with the initial value specified.
     * 
     * @param proxy The initial value of the object (must be not null)
     */
    public AttributeCertificateV2(AttributeCertificate proxy)
    {
        // The given certificate is held as is, not copied; later changes to it show through this
        // object.
        super(ATTRIBUTE_CERTIFICATE_V2_TYPE, proxy);
    }

    /**
     * Construct an object readed from the input.
     * 
     * @param in
     *            The input to sit
     * @throws IOException
     *             If there are problems while reading (decoding, no enought
     *             data ...)
     */
    public AttributeCertificateV2(Input in) throws IOException
    {
        super(ATTRIBUTE_CERTIFICATE_V2_TYPE, in);
    }

    /**
     * Construct an object readed from the input with the specified encoding
     * rule.
     * <p>
     * Is is used to readed constructed elements or objects included in others
     * objects.
     * </p>
     * 
     * @param encodingRule
     *            The encoding rule to use
     * @param in
     *            The input to sit
     * @throws IOException
     *             If there are problems while reading (decoding, no enought
     *             data ...)
     */
    public AttributeCertificateV2(ASN1EncodingRule encodingRule, Input in) throws IOException
    {
        super(ATTRIBUTE_CERTIFICATE_V2_TYPE, encodingRule, in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AttributeCertificateV2 copyImpl(AttributeCertificate proxy)
    {
        // The new wrapper holds the proxy it receives; any copying of the certificate itself is
        // left to the caller of this method.
        return new AttributeCertificateV2(proxy);
    }

    /**
     * @return the contained attribute certificate
     */
    public AttributeCertificate getAttributeCertificate()
    {
        // The held instance is returned directly, so changes to it affect this object.
        return proxy;
    }

    /**
     * Set the value of this object to the specified value
     * 
     * @param attributeCertificate the attribute certificate to set
     */
    public void setAttributeCertificate(AttributeCertificate attributeCertificate)
    {
        // canModify is checked first, so a frozen object keeps its current certificate.
        canModify();
        proxy = attributeCertificate;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTName()
    {
        return T_NAME;
    }

    /**
     * The ASN1 Type of this object <pre>
     * AttributeCertificateV2  ::=  AttributeCertificate
     * </pre>
     * @see ASN1Type
     */
    private static class MyType extends AbstractProxyObject.AbstractMyType<AttributeCertificateV2, AttributeCertificate>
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
         * @param name
         *            The type name
         */
        MyType(String name)
        {
            // The inner type is built from AttributeCertificate with this name, so the encoding is
            // that of AttributeCertificate and only the type name differs.
            super(AttributeCertificateV2.class, AttributeCertificate.createType(name));
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<AttributeCertificateV2, AttributeCertificate>, AttributeCertificateV2, AttributeCertificate>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected AbstractMyValue<? extends AbstractMyType<AttributeCertificateV2, AttributeCertificate>, AttributeCertificateV2, AttributeCertificate> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    /**
     * The ASN1 Value of this object
     */
    private static class MyValue extends
            AbstractProxyObject.AbstractMyValue<MyType, AttributeCertificateV2, AttributeCertificate>
    {
        /**
         * Construct the instance.
         * 
         * @param type The ASN1 Type
         */
        MyValue(MyType type)
        {
            super(type);
        }

        /** {@inheritDoc} */
        @Override
        protected AttributeCertificateV2 build(AttributeCertificate proxy)
        {
            // Each decoded certificate is wrapped in a new instance.
            return new AttributeCertificateV2(proxy);
        }
    }
}
