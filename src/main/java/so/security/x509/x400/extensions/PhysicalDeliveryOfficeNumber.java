/*
 * Wraps a PDSParameter as an extension value whose attribute type is 11, so it is encoded and
 * decoded as the same two-string set. MyType gets that structure from PDSParameter.createType
 * under T_NAME, and MyValue builds a new wrapper around each decoded PDSParameter. The parameter
 * is kept in the inherited proxy field and reached through getParameter and setParameter.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class PhysicalDeliveryOfficeNumber extends AbstractProxyObject<PhysicalDeliveryOfficeNumber, PDSParameter> implements ExtensionValue
{
    private static final String T_NAME = "PhysicalDeliveryOfficeNumber";

    /**
     * Type descriptor that takes its components from a PDSParameter type built under the given
     * name, adding only this Java class.
     */
    private static class MyType extends AbstractMyType<PhysicalDeliveryOfficeNumber, PDSParameter>
    {
        MyType ()
        {
            this (T_NAME);
        }

        MyType (final String name)  { super (PhysicalDeliveryOfficeNumber.class, PDSParameter.createType (name)); }

        @Override
        protected Class<? extends AbstractMyValue<? extends AbstractMyType<PhysicalDeliveryOfficeNumber, PDSParameter>, PhysicalDeliveryOfficeNumber, PDSParameter>> getASN1ValueClassImpl () {return MyValue.class;}

        @Override
        protected AbstractMyValue<? extends AbstractMyType<PhysicalDeliveryOfficeNumber, PDSParameter>, PhysicalDeliveryOfficeNumber, PDSParameter> getASN1ValueImpl () {return new MyValue (this);}
    }

    /**
     * After the base value decodes the inner PDSParameter, build wraps that object directly,
     * without copying its fields.
     */
    private static class MyValue
            extends AbstractProxyObject.AbstractMyValue<MyType, PhysicalDeliveryOfficeNumber, PDSParameter>
    {
        MyValue (MyType type) {super (type);}

        @Override
        protected PhysicalDeliveryOfficeNumber build (final PDSParameter proxy) { return new PhysicalDeliveryOfficeNumber (proxy); }
    }

    static final int PHYSICAL_DELIVERY_OFFICE_NUMBER = 11;

    /**
     * Single type instance every constructor passes to the base, so all instances share the same
     * ASN.1 type.
     */
    public static final ASN1Type<PhysicalDeliveryOfficeNumber> PHYSICAL_DELIVERY_OFFICE_NUMBER_TYPE = new MyType ();

    public PhysicalDeliveryOfficeNumber () { super (PHYSICAL_DELIVERY_OFFICE_NUMBER_TYPE); }

    public PhysicalDeliveryOfficeNumber (final PDSParameter parameter) { super (PHYSICAL_DELIVERY_OFFICE_NUMBER_TYPE, parameter); }

    /**
     * Decodes from the input inside the constructor; an IOException from the base decoder reaches
     * the caller.
     */
    public PhysicalDeliveryOfficeNumber (final Input in) throws IOException { super (PHYSICAL_DELIVERY_OFFICE_NUMBER_TYPE, in); }

    public PhysicalDeliveryOfficeNumber (final ASN1EncodingRule encodingRule, final Input in) throws IOException
    { super (PHYSICAL_DELIVERY_OFFICE_NUMBER_TYPE, encodingRule, in); }

    /**
     * Only wraps the proxy the base copy supplies; this method does not copy the PDSParameter
     * itself.
     */
    @Override
    protected PhysicalDeliveryOfficeNumber copyImpl (final PDSParameter proxy) { return new PhysicalDeliveryOfficeNumber (proxy); }

    public PDSParameter getParameter ()
    {
        return proxy;
    }

    /**
     * The assignment follows canModify, so whatever guard it applies runs before the proxy
     * changes.
     */
    public void setParameter (final PDSParameter parameter)
    {
        canModify ();

        this.proxy = parameter;
    }

    /**
     * Reports attribute type 11 (PHYSICAL_DELIVERY_OFFICE_NUMBER) to callers that handle values
     * through ExtensionValue.
     */
    @Override
    public int getExtensionAttributeType() { return PHYSICAL_DELIVERY_OFFICE_NUMBER; }

    @Override
    protected String getTName () { return T_NAME; }
}
