/*
 * Wraps a PDSParameter as an extension value with attribute type 10, encoding and decoding it with
 * the same two-string set structure as a PDSParameter. MyType takes that structure from
 * PDSParameter.createType under T_NAME, and MyValue wraps each decoded PDSParameter in a new
 * instance. The parameter is held in the inherited proxy field and is exposed through getParameter
 * and setParameter.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class PhysicalDeliveryOfficeName extends AbstractProxyObject<PhysicalDeliveryOfficeName, PDSParameter> implements ExtensionValue
{
    private static final String T_NAME = "PhysicalDeliveryOfficeName";

    /**
     * Type descriptor whose components all come from the PDSParameter type it is given, so only
     * the Java class and the name are its own.
     */
    private static class MyType extends AbstractMyType<PhysicalDeliveryOfficeName, PDSParameter>
    {
        MyType ()
        {
            this (T_NAME);
        }

        MyType (final String name) { super (PhysicalDeliveryOfficeName.class, PDSParameter.createType (name)); }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PhysicalDeliveryOfficeName, PDSParameter>, PhysicalDeliveryOfficeName, PDSParameter>> getASN1ValueClassImpl () {return MyValue.class;}

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PhysicalDeliveryOfficeName, PDSParameter>, PhysicalDeliveryOfficeName, PDSParameter> getASN1ValueImpl () {return new MyValue (this);}
    }

    /**
     * After the base value has decoded the inner PDSParameter, build wraps that same object
     * without copying its fields.
     */
    private static class MyValue
            extends AbstractProxyObject.AbstractMyValue<MyType, PhysicalDeliveryOfficeName, PDSParameter>
    {
        MyValue (MyType type)
        {
            super (type);
        }

        @Override
        protected PhysicalDeliveryOfficeName build (final PDSParameter proxy)
        {
            return new PhysicalDeliveryOfficeName (proxy);
        }
    }

    static final int PHYSICAL_DELIVERY_OFFICE_NAME = 10;

    /**
     * Single type instance passed by every constructor, so all instances share one ASN.1 type.
     */
    public static final ASN1Type<PhysicalDeliveryOfficeName> PHYSICAL_DELIVERY_OFFICE_NAME_TYPE = new MyType ();

    public PhysicalDeliveryOfficeName () { super (PHYSICAL_DELIVERY_OFFICE_NAME_TYPE); }

    public PhysicalDeliveryOfficeName (final PDSParameter parameter) { super (PHYSICAL_DELIVERY_OFFICE_NAME_TYPE, parameter); }

    /**
     * Decoding happens during construction; an IOException from the base decoder propagates to the
     * caller.
     */
    public PhysicalDeliveryOfficeName (final Input in) throws IOException { super (PHYSICAL_DELIVERY_OFFICE_NAME_TYPE, in); }

    public PhysicalDeliveryOfficeName (final ASN1EncodingRule encodingRule, final Input in) throws IOException
    { super (PHYSICAL_DELIVERY_OFFICE_NAME_TYPE, encodingRule, in); }

    /**
     * Wraps the proxy the base copy supplies; any copying of the PDSParameter itself happens
     * before this call, not here.
     */
    @Override
    protected PhysicalDeliveryOfficeName copyImpl (final PDSParameter proxy) { return new PhysicalDeliveryOfficeName (proxy); }

    public PDSParameter getParameter ()
    {
        return proxy;
    }

    /**
     * canModify is called first so whatever guard it applies runs before the proxy is replaced.
     */
    public void setParameter (final PDSParameter parameter)
    {
        canModify ();

        this.proxy = parameter;
    }

    /**
     * Reports attribute type 10 (PHYSICAL_DELIVERY_OFFICE_NAME) to callers that handle values
     * through ExtensionValue.
     */
    @Override
    public int getExtensionAttributeType() { return PHYSICAL_DELIVERY_OFFICE_NAME; }

    @Override
    protected String getTName () { return T_NAME; }
}
