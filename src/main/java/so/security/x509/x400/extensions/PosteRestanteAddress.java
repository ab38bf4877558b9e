package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 * Represent PosteRestanteAddress which is a component of ORAddress.
 */
public class PosteRestanteAddress
    extends AbstractProxyObject<PosteRestanteAddress, PDSParameter>
    implements ExtensionValue
{
    /**
     * T_NAME = "PosteRestanteAddress";
     */
    private static final String T_NAME = "PosteRestanteAddress";
    
    /**
     * POSTE_RESTANTE_ADDRESS = 19;
     */
    static final int POSTE_RESTANTE_ADDRESS = 19;
    
    /**
     * POSTE_RESTANTE_ADDRESS_TYPE = new MyType();
     */
    public static final ASN1Type<PosteRestanteAddress> POSTE_RESTANTE_ADDRESS_TYPE = new MyType();

    /**
     * Constructs a PosteRestanteAddress.
     */
    public PosteRestanteAddress()
    {
        // The default constructor leaves the PDSParameter unset until setParameter is called or a
        // value is decoded.
        super(POSTE_RESTANTE_ADDRESS_TYPE);
    }

    /**
     * Constructs a PosteRestanteAddress using PDSParameter object.
     * @param parameter - the PDSParameter object.
     */
    public PosteRestanteAddress(final PDSParameter parameter)
    {
        super(POSTE_RESTANTE_ADDRESS_TYPE, parameter);
    }

    /**
     * Constructs a PosteRestanteAddress from an input. The encoding rule is inferred from the input.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PosteRestanteAddress object.
     */
    public PosteRestanteAddress(final Input in)
        throws IOException
    {
        super(POSTE_RESTANTE_ADDRESS_TYPE, in);
    }

    /**
     * Constructs a PosteRestanteAddress from an input and an encoding rule.
     * @param encodingRule ASN1EncodingRule.
     * @param in the input.
     * @throws IOException if the input does not represent a valid PosteRestanteAddress object.
     */
    public PosteRestanteAddress(final ASN1EncodingRule encodingRule, final Input in)
        throws IOException
    {
        super(POSTE_RESTANTE_ADDRESS_TYPE, encodingRule, in);
    }

    @Override
    protected PosteRestanteAddress copyImpl(final PDSParameter proxy) {
        // A copy wraps whatever proxy the base class passes in.
        return new PosteRestanteAddress(proxy);
    }

    /**
     * Gets the PDSParameter object.
     * @return the PDSParameter object.
     */
    public PDSParameter getParameter()
    {
        // The held PDSParameter is returned itself, so changes made to it through this getter are
        // shared.
        return proxy;
    }

    /**
     * Sets the PDSParameter object.
     * @param parameter the PDSParameter object.
     */
    public void setParameter(final PDSParameter parameter)
    {
        // canModify must run before the assignment so that a read-only object never gets a new
        // proxy.
        canModify();
        this.proxy = parameter;
    }
    
    @Override
    public int getExtensionAttributeType()
    {
        // The value 19 is the extension attribute type reported for this address.
        return POSTE_RESTANTE_ADDRESS;
    }

    @Override
    protected String getTName() {
        return T_NAME;
    }
    
    private static class MyType extends AbstractProxyObject.AbstractMyType<PosteRestanteAddress, PDSParameter>
    {
        MyType()
        {
            this(T_NAME);
        }

        MyType(final String name)
        {
            // Only the name differs from the other PDSParameter wrappers; the encoding is
            // PDSParameter's.
            super(PosteRestanteAddress.class, PDSParameter.createType(name));
        }

        @Override
        protected Class<? extends AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<PosteRestanteAddress, PDSParameter>, PosteRestanteAddress, PDSParameter>> getASN1ValueClassImpl()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractProxyObject.AbstractMyValue<? extends AbstractProxyObject.AbstractMyType<PosteRestanteAddress, PDSParameter>, PosteRestanteAddress, PDSParameter> getASN1ValueImpl()
        {
            return new MyValue(this);
        }
    }

    private static class MyValue extends AbstractProxyObject.AbstractMyValue<MyType, PosteRestanteAddress, PDSParameter>
    {
        MyValue(final MyType type)
        {
            super(type);
        }

        @Override
        protected PosteRestanteAddress build(final PDSParameter proxy)
        {
            // Decoding always creates a new instance around the decoded parameter.
            return new PosteRestanteAddress(proxy);
        }
    }
}
