package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * Represent PhysicalDeliveryPersonalName which is a component of ORAddress.
 */
public class PhysicalDeliveryPersonalName
    extends AbstractProxyObject<PhysicalDeliveryPersonalName, PDSParameter>
    implements ExtensionValue
{
    /**
     * T_NAME = "PhysicalDeliveryPersonalName";
     */
    private static final String T_NAME = "PhysicalDeliveryPersonalName";
    
    /**
     * PHYSICAL_DELIVERY_PERSONAL_NAME = 13;
     */
    static final int PHYSICAL_DELIVERY_PERSONAL_NAME = 13;
    
    /**
     * PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE = new MyType();
     */
    public static final ASN1Type<PhysicalDeliveryPersonalName> PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE = new MyType();

    /**
     * Constructs a PhysicalDeliveryPersonalName.
     */
    public PhysicalDeliveryPersonalName()
    {
        // The default constructor leaves the proxied PDSParameter unset until setParameter is
        // called or a value is decoded.
        super(PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE);
    }

    /**
     * Constructs a PhysicalDeliveryPersonalName using parameter object
     * @param parameter the PDSParameter object.
     */
    public PhysicalDeliveryPersonalName(final PDSParameter parameter)
    {
        super(PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE, parameter);
    }

    /**
     * Constructs a PhysicalDeliveryPersonalName using an input, the encoding rule is inferred autometically.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PhysicalDeliveryPersonalName object.
     */
    public PhysicalDeliveryPersonalName(final Input in)
        throws IOException
    {
        super(PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE, in);
    }

    /**
     * Constructs a PhysicalDeliveryPersonalName using an input and the encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in an input. 
     * @throws IOException if the input does not represent a valid PhysicalDeliveryPersonalName object.
     */
    public PhysicalDeliveryPersonalName(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(PHYSICAL_DELIVERY_PERSONAL_NAME_TYPE, encodingRule, in);
    }

    /**
     * A copy wraps the proxy handed in by the base class, so whether the PDSParameter itself is
     * duplicated is up to that caller.
     */
    @Override
    protected PhysicalDeliveryPersonalName copyImpl(final PDSParameter proxy) {
        return new PhysicalDeliveryPersonalName(proxy);
    }

    /**
     * Gets the PDSParameter object.
     * @return the PDSParameter object.
     */
    public PDSParameter getParameter()
    {
        // This returns the held PDSParameter itself, not a copy, so changes made through it show
        // up in this object.
        return proxy;
    }

    /**
     * Sets the PDSParameter object.
     * @param parameter the PDSParameter object.
     */
    public void setParameter(final PDSParameter parameter)
    {
        // canModify runs before the assignment so that an object the base class treats as
        // read-only rejects the change before the proxy is replaced.
        canModify();
        this.proxy = parameter;
    }
    
    @Override
    public int getExtensionAttributeType()
    {
        // The number 13 is the extension attribute type this value reports through ExtensionValue,
        // and no other class here may return it.
        return PHYSICAL_DELIVERY_PERSONAL_NAME;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType extends AbstractProxyObject.AbstractMyType<PhysicalDeliveryPersonalName, PDSParameter>
    {
        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // The ASN.1 type is a PDSParameter type created under this class's name, so encoding
            // and decoding go through PDSParameter unchanged.
            super(PhysicalDeliveryPersonalName.class, PDSParameter.createType(name));
        }

        @Override
        protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<PhysicalDeliveryPersonalName, PDSParameter>, PhysicalDeliveryPersonalName, PDSParameter>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<PhysicalDeliveryPersonalName, PDSParameter>, PhysicalDeliveryPersonalName, PDSParameter> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, PhysicalDeliveryPersonalName, PDSParameter>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected PhysicalDeliveryPersonalName build(final PDSParameter proxy)
        {
            // Decoding builds a fresh instance around the decoded PDSParameter rather than filling
            // in an existing one.
            return new PhysicalDeliveryPersonalName(proxy);
        }
    }
}
