package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * Represent StreetAddress which is a component of ORAddress.
 */
public class StreetAddress
    extends AbstractProxyObject<StreetAddress, PDSParameter>
    implements ExtensionValue
{
    /**
     * T_NAME = "StreetAddress";
     */
    private static final String T_NAME = "StreetAddress";
    
    /**
     * STREET_ADDRESS = 17;
     */
    static final int STREET_ADDRESS = 17;
    
    /**
     * STREET_ADDRESS_TYPE = new MyType();
     */
    public static final ASN1Type<StreetAddress> STREET_ADDRESS_TYPE = new MyType();

    /**
     * Constructs an empty StreetAddress.
     */
    public StreetAddress()
    {
        // The default constructor leaves the PDSParameter unset until setParameter is called or a
        // value is decoded.
        super(STREET_ADDRESS_TYPE);
    }

    /**
     * Constructs a StreetAddress with a PDSParameter object.
     * @param parameter - the PDSParameter object.
     */
    public StreetAddress(final PDSParameter parameter)
    {
        super(STREET_ADDRESS_TYPE, parameter);
    }

    /**
     * Constructs a StreetAddress form an input. The encoding rule is inferred autometically.
     * @param in the input.
     * @throws IOException if the input does not represent a valid StreetAddress object.
     */
    public StreetAddress(final Input in)
        throws IOException
    {
        super(STREET_ADDRESS_TYPE, in);
    }

    /**
     * Constructs a StreetAddress from an input and an encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in the input.
     * @throws IOException if the input does not represent a valid StreetAddress object.
     */
    public StreetAddress(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(STREET_ADDRESS_TYPE, encodingRule, in);
    }

    @Override
    protected StreetAddress copyImpl(final PDSParameter proxy) {
        // A copy wraps whatever proxy the base class passes in.
        return new StreetAddress(proxy);
    }

    /**
     * Gets the PDSParameter object.
     * @return the PDSParameter object.
     */
    public PDSParameter getParameter()
    {
        // The held PDSParameter is returned itself rather than as a copy.
        return proxy;
    }

    /**
     * Sets the PDSParameter object.
     * @param parameter the PDSParameter object.
     */
    public void setParameter(final PDSParameter parameter)
    {
        // canModify runs first, so a read-only object rejects the change before the proxy is
        // replaced.
        canModify();
        this.proxy = parameter;
    }
    
    @Override
    public int getExtensionAttributeType()
    {
        // The value 17 is the extension attribute type reported for a street address.
        return STREET_ADDRESS;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType extends AbstractProxyObject.AbstractMyType<StreetAddress, PDSParameter>
    {
        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // The encoding is a PDSParameter type created under this class's name.
            super(StreetAddress.class, PDSParameter.createType(name));
        }

        @Override
        protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<StreetAddress, PDSParameter>, StreetAddress, PDSParameter>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<StreetAddress, PDSParameter>, StreetAddress, PDSParameter> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, StreetAddress, PDSParameter>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected StreetAddress build(final PDSParameter proxy)
        {
            // Decoding always creates a new StreetAddress around the decoded parameter.
            return new StreetAddress(proxy);
        }
    }
}
