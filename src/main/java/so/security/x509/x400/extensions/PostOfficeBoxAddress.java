package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * Represent PostOfficeBoxAddress which is a component of ORAddress.
 */
public class PostOfficeBoxAddress
    extends AbstractProxyObject<PostOfficeBoxAddress, PDSParameter>
    implements ExtensionValue
{
    /**
     * T_NAME = "PostOfficeBoxAddress";
     */
    private static final String T_NAME = "PostOfficeBoxAddress";
    
    /**
     * POST_OFFICE_BOX_ADDRESS = 18;
     */
    static final int POST_OFFICE_BOX_ADDRESS = 18;
    
    /**
     * POST_OFFICE_BOX_ADDRESS_TYPE= new MyType();
     */
    public static final ASN1Type<PostOfficeBoxAddress> POST_OFFICE_BOX_ADDRESS_TYPE = new MyType();

    /**
     * Constructs a PostOfficeBoxAddress.
     */
    public PostOfficeBoxAddress()
    {
        // The default constructor leaves the PDSParameter unset until setParameter is called or a
        // value is decoded.
        super(POST_OFFICE_BOX_ADDRESS_TYPE);
    }

    /**
     * Constructs a PostOfficeBoxAddress using PDSParameter object.
     * @param parameter the PDSParameter object.
     */
    public PostOfficeBoxAddress(final PDSParameter parameter)
    {
        super(POST_OFFICE_BOX_ADDRESS_TYPE, parameter);
    }

    /**
     * Constructs a PostOfficeBoxAddress from an input. The encoding rule is inferred from the input.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PostOfficeBoxAddress object.
     */
    public PostOfficeBoxAddress(final Input in)
        throws IOException
    {
        super(POST_OFFICE_BOX_ADDRESS_TYPE, in);
    }

    /**
     * Constructs a PostOfficeBoxAddress from an input and encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PostOfficeBoxAddress object.
     */
    public PostOfficeBoxAddress(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(POST_OFFICE_BOX_ADDRESS_TYPE, encodingRule, in);
    }

    @Override
    protected PostOfficeBoxAddress copyImpl(final PDSParameter proxy) {
        // A copy wraps whatever proxy the base class passes in, so any duplication of the
        // PDSParameter happens in the caller.
        return new PostOfficeBoxAddress(proxy);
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
        // canModify is checked first, so an object that cannot be modified rejects the change
        // before the proxy is overwritten.
        canModify();
        this.proxy = parameter;
    }
    
    @Override
    public int getExtensionAttributeType()
    {
        // The value 18 is the extension attribute type reported for this address and must stay
        // distinct from the other ExtensionValue classes.
        return POST_OFFICE_BOX_ADDRESS;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType extends AbstractProxyObject.AbstractMyType<PostOfficeBoxAddress, PDSParameter>
    {
        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // The wire form is a PDSParameter type created under this class's name, so only the
            // name differs from the other PDSParameter wrappers.
            super(PostOfficeBoxAddress.class, PDSParameter.createType(name));
        }

        @Override
        protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<PostOfficeBoxAddress, PDSParameter>, PostOfficeBoxAddress, PDSParameter>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<PostOfficeBoxAddress, PDSParameter>, PostOfficeBoxAddress, PDSParameter> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, PostOfficeBoxAddress, PDSParameter>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected PostOfficeBoxAddress build(final PDSParameter proxy)
        {
            // Decoding always produces a new instance around the decoded PDSParameter.
            return new PostOfficeBoxAddress(proxy);
        }
    }
}
