/*
 * Wraps a PDSParameter as an extension value with attribute type 14, encoding and decoding it with
 * the structure of the PDSParameter set of a printable and a teletex string. MyType obtains that
 * structure from PDSParameter.createType under T_NAME, and MyValue turns each decoded PDSParameter
 * into a new instance. The wrapped parameter is stored in the inherited proxy field, which
 * getParameter returns and setParameter replaces.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class PhysicalDeliveryOrganizationName extends AbstractProxyObject<PhysicalDeliveryOrganizationName, PDSParameter> implements  ExtensionValue
{
    private static final String T_NAME = "PhysicalDeliveryOrganizationName";

    /**
     * Type descriptor that reuses the component structure of a PDSParameter type built under the
     * given name; the Java class is what it adds.
     */
    private static class MyType extends AbstractMyType<PhysicalDeliveryOrganizationName, PDSParameter>
    {
        MyType ()
        {
            this (T_NAME);
        }

        MyType (final String name) { super (PhysicalDeliveryOrganizationName.class, PDSParameter.createType (name)); }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PhysicalDeliveryOrganizationName, PDSParameter>, PhysicalDeliveryOrganizationName, PDSParameter>> getASN1ValueClassImpl () {return MyValue.class;}

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PhysicalDeliveryOrganizationName, PDSParameter>, PhysicalDeliveryOrganizationName, PDSParameter> getASN1ValueImpl () {return new MyValue (this);}
    }

    /**
     * Called after the inner PDSParameter is decoded; build wraps that same object rather than
     * copying it.
     */
    private static class MyValue
            extends AbstractProxyObject.AbstractMyValue<MyType, PhysicalDeliveryOrganizationName, PDSParameter>
    {
        MyValue (MyType type) { super (type); }

        @Override
        protected PhysicalDeliveryOrganizationName build (final PDSParameter proxy) { return new PhysicalDeliveryOrganizationName (proxy); }
    }

    static final int PHYSICAL_DELIVERY_ORGANIZATION_NAME = 14;

    /**
     * Single type instance shared by every constructor, so all instances report one ASN.1 type.
     */
    public static final ASN1Type<PhysicalDeliveryOrganizationName> PHYSICAL_DELIVERY_ORGANIZATION_NAME_TYPE = new MyType ();

    public PhysicalDeliveryOrganizationName () { super (PHYSICAL_DELIVERY_ORGANIZATION_NAME_TYPE); }

    public PhysicalDeliveryOrganizationName (final PDSParameter parameter) { super (PHYSICAL_DELIVERY_ORGANIZATION_NAME_TYPE, parameter); }

    /**
     * Decodes from the input while constructing; an IOException thrown by the base decoder
     * propagates out.
     */
    public PhysicalDeliveryOrganizationName (final Input in) throws IOException { super (PHYSICAL_DELIVERY_ORGANIZATION_NAME_TYPE, in); }

    public PhysicalDeliveryOrganizationName (final ASN1EncodingRule encodingRule, final Input in) throws IOException
    { super (PHYSICAL_DELIVERY_ORGANIZATION_NAME_TYPE, encodingRule, in); }

    /**
     * Wraps whatever proxy the base copy passes in; no copy of the PDSParameter is made in this
     * method.
     */
    @Override
    protected PhysicalDeliveryOrganizationName copyImpl (final PDSParameter proxy) { return new PhysicalDeliveryOrganizationName (proxy); }

    public PDSParameter getParameter ()
    {
        return proxy;
    }

    /**
     * canModify runs before the assignment, so whatever guard it applies comes before the proxy is
     * replaced.
     */
    public void setParameter (final PDSParameter parameter)
    {
        canModify ();

        this.proxy = parameter;
    }

    /**
     * Reports attribute type 14 (PHYSICAL_DELIVERY_ORGANIZATION_NAME) to callers that handle
     * values through ExtensionValue.
     */
    @Override
    public int getExtensionAttributeType() { return PHYSICAL_DELIVERY_ORGANIZATION_NAME; }

    @Override
    protected String getTName () { return T_NAME; }
}
