/*
 * Represents the X.400 extension-physical-delivery-address-components attribute, type 15, whose
 * value is just a PDSParameter. The proxy base holds that parameter; getParameter and setParameter
 * read and replace it. Decoded parameters are wrapped by MyValue.build, and copies by copyImpl.
 * The encoding comes from PDSParameter.createType, named after this class, so the wire form
 * matches a plain PDSParameter.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class ExtensionPhysicalDeliveryAddressComponents
  extends AbstractProxyObject<ExtensionPhysicalDeliveryAddressComponents,PDSParameter>
  implements ExtensionValue
{
  private static final String T_NAME             = "ExtensionPhysicalDeliveryAddressComponents";

  /* extension attribute type */
  static final int EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS = 15;

  /*
     ExtensionPhysicalDeliveryAddressComponents ::= PDSParameter
  */

  public static final ASN1Type<ExtensionPhysicalDeliveryAddressComponents> EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS_TYPE =
      new MyType();

  public ExtensionPhysicalDeliveryAddressComponents()
  {
    super(EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS_TYPE);
  }

  /**
   * The given parameter becomes the proxied value. The constructor makes no copy of it.
   */
  public ExtensionPhysicalDeliveryAddressComponents( final PDSParameter parameter )
  {
    super(EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS_TYPE, parameter);
  }

  public ExtensionPhysicalDeliveryAddressComponents( final Input in )
      throws IOException
  {
    super(EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS_TYPE, in);
  }

  public ExtensionPhysicalDeliveryAddressComponents( final ASN1EncodingRule encodingRule,
                                                     final Input            in )
      throws IOException
  {
    super(EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS_TYPE, encodingRule, in);
  }

  /**
   * Builds a new wrapper around the supplied PDSParameter; whatever produced that parameter
   * decides whether the copy shares state.
   */
  @Override
  protected ExtensionPhysicalDeliveryAddressComponents copyImpl( final PDSParameter proxy )
  {
    return new ExtensionPhysicalDeliveryAddressComponents(proxy);
  }

  @Override
  public int getExtensionAttributeType()
  {
    return EXTENSION_PHYSICAL_DELIVERY_ADDRESS_COMPONENTS;
  }

  /**
   * Hands out the stored reference, not a copy, so edits to it affect this attribute.
   */
  public PDSParameter getParameter()
  {
    return proxy;
  }

  public void setParameter( final PDSParameter parameter )
  {
    // Runs the modification check first; an exception from it leaves the previous parameter
    // untouched.
    canModify();
    this.proxy = parameter;
  }

  @Override
  protected String getTName()
  {
    return T_NAME;
  }

  private static class MyType
      extends AbstractMyType<ExtensionPhysicalDeliveryAddressComponents,PDSParameter>
  {
    MyType()
    {
      this(T_NAME);
    }

    /**
     * The structure is PDSParameter's, created under the given name so this type reports its own
     * name.
     */
    MyType( final String name )
    {
      super(ExtensionPhysicalDeliveryAddressComponents.class,
            PDSParameter.createType(name));
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtensionPhysicalDeliveryAddressComponents,PDSParameter>,ExtensionPhysicalDeliveryAddressComponents,PDSParameter>> getASN1ValueClassImpl()
    {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<ExtensionPhysicalDeliveryAddressComponents,PDSParameter>,ExtensionPhysicalDeliveryAddressComponents,PDSParameter> getASN1ValueImpl()
    {
      return new MyValue(this);
    }
  }

  private static class MyValue
      extends AbstractMyValue<MyType,ExtensionPhysicalDeliveryAddressComponents,PDSParameter>
  {
    MyValue( final MyType type )
    {
      super(type);
    }

    /**
     * Turns the PDSParameter produced by decoding into this class's instance.
     */
    @Override
    protected ExtensionPhysicalDeliveryAddressComponents build( final PDSParameter proxy )
    {
      return new ExtensionPhysicalDeliveryAddressComponents(proxy);
    }
  }
}
