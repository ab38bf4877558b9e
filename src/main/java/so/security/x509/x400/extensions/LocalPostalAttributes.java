/*
 * Wraps a PDSParameter as an extension value whose attribute type is 21, so it is encoded and
 * decoded with exactly the structure of a PDSParameter set. MyType builds its ASN.1 type from
 * PDSParameter.createType under T_NAME, and MyValue turns each decoded PDSParameter into a new
 * wrapper through build. The wrapped parameter lives in the inherited proxy field and is read and
 * replaced through getParameter and setParameter.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class LocalPostalAttributes
        extends AbstractProxyObject<LocalPostalAttributes, PDSParameter> implements ExtensionValue
{
    private static final String T_NAME = "UniquePostalName";

    /**
     * Type descriptor that takes its whole component structure from a PDSParameter type, so what
     * it adds is the Java class and the name.
     */
    private static class MyType extends AbstractMyType<LocalPostalAttributes, PDSParameter>
    {
        MyType ()
        {
            this (T_NAME);
        }

        MyType (final String name) { super (LocalPostalAttributes.class, PDSParameter.createType (name)); }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<LocalPostalAttributes, PDSParameter>, LocalPostalAttributes, PDSParameter>> getASN1ValueClassImpl ()
        {
            return MyValue.class;
        }

        @Override
        protected AbstractMyValue<? extends AbstractMyType<LocalPostalAttributes, PDSParameter>, LocalPostalAttributes, PDSParameter> getASN1ValueImpl ()
        {
            return new MyValue (this);
        }
    }

    /**
     * Decoding hook: after the base value has decoded the inner PDSParameter, build wraps it
     * without copying any of its fields.
     */
    private static class MyValue
            extends AbstractProxyObject.AbstractMyValue<MyType, LocalPostalAttributes, PDSParameter>
    {
       MyValue (MyType type)
       {
           super (type);
       }

        @Override
        protected LocalPostalAttributes build (final PDSParameter proxy)
        {
            return new LocalPostalAttributes (proxy);
        }
    }

    static final int LOCAL_POSTAL_ATTRIBUTES = 21;

    /**
     * Shared type instance that every constructor hands to the base, so all instances report the
     * same ASN.1 type.
     */
    public static final ASN1Type<LocalPostalAttributes> LOCALPOSTAL_ATTRIBUTES_TYPE = new MyType ();

    public LocalPostalAttributes () { super (LOCALPOSTAL_ATTRIBUTES_TYPE); }

    public LocalPostalAttributes (final PDSParameter parameter) { super (LOCALPOSTAL_ATTRIBUTES_TYPE, parameter); }

    /**
     * Decodes from the input while constructing; an IOException from the base decoder propagates
     * out of the constructor.
     */
    public LocalPostalAttributes (final Input in) throws IOException { super (LOCALPOSTAL_ATTRIBUTES_TYPE, in); }

    public LocalPostalAttributes (final ASN1EncodingRule encodingRule, final Input in) throws IOException
    { super (LOCALPOSTAL_ATTRIBUTES_TYPE, encodingRule, in); }

    /**
     * Wraps whatever proxy the base copy passes in; this method itself does not copy the
     * PDSParameter.
     */
    @Override
    protected LocalPostalAttributes copyImpl (final PDSParameter proxy) { return new LocalPostalAttributes (proxy); }

    public PDSParameter getParameter ()
    {
        return proxy;
    }

    /**
     * canModify is called before the assignment so whatever guard it applies runs before the proxy
     * is replaced.
     */
    public void setParameter (final PDSParameter parameter)
    {
        canModify ();

        this.proxy = parameter;
    }

    /**
     * Reports attribute type 21 (LOCAL_POSTAL_ATTRIBUTES) to callers that handle values through
     * ExtensionValue.
     */
    @Override
    public int getExtensionAttributeType() { return LOCAL_POSTAL_ATTRIBUTES; }

    @Override
    protected String getTName () { return T_NAME; }
}
