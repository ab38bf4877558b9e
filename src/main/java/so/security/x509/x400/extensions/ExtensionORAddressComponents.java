/*
 * Represents the X.400 extension-OR-address-components attribute, type 12, which is encoded
 * exactly as a PDSParameter. The AbstractProxyObject base keeps that PDSParameter in its proxy
 * field, and getParameter and setParameter expose it. MyValue.build and copyImpl each wrap a given
 * PDSParameter in a new instance. MyType takes its ASN.1 definition from PDSParameter.createType
 * under this class's type name.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

public class ExtensionORAddressComponents
  extends AbstractProxyObject<ExtensionORAddressComponents,PDSParameter>
  implements ExtensionValue
{
  private static final String T_NAME                          = "ExtensionORAddressComponents";

  /* extension attribute type */
  static final int EXTENSION_OR_ADDRESS_COMPONENTS = 12;

  /*
   ExtensionORAddressComponents ::= PDSParameter
  */

  public static final ASN1Type<ExtensionORAddressComponents> EXTENSION_OR_ADDRESS_COMPONENTS_TYPE = new MyType();

  public ExtensionORAddressComponents()
  {
    super(EXTENSION_OR_ADDRESS_COMPONENTS_TYPE);
  }

  public ExtensionORAddressComponents( final PDSParameter parameter )
  {
    super(EXTENSION_OR_ADDRESS_COMPONENTS_TYPE, parameter);
  }

  public ExtensionORAddressComponents( final Input in )
    throws IOException
  {
    super(EXTENSION_OR_ADDRESS_COMPONENTS_TYPE, in);
  }

  public ExtensionORAddressComponents( final ASN1EncodingRule encodingRule,
                                       final Input            in )
    throws IOException
  {
    super(EXTENSION_OR_ADDRESS_COMPONENTS_TYPE, encodingRule, in);
  }

  /**
   * Wraps the PDSParameter it is handed in a new instance, so how deep the copy goes depends on
   * what the caller passes.
   */
  @Override
  protected ExtensionORAddressComponents copyImpl(final PDSParameter proxy)
  {
    return new ExtensionORAddressComponents(proxy);
  }

  @Override
  public int getExtensionAttributeType()
  {
    return EXTENSION_OR_ADDRESS_COMPONENTS;
  }

  /**
   * Returns the held reference itself, so changes made to the returned PDSParameter show up in
   * this object.
   */
  public PDSParameter getParameter()
  {
    return proxy;
  }

  public void setParameter( final PDSParameter parameter )
  {
    // canModify() runs before the assignment, so if it throws, the old parameter stays in place.
    canModify();
    this.proxy = parameter;
  }

  @Override
  protected String getTName()
  {
    return T_NAME;
  }

  private static class MyType
      extends AbstractMyType<ExtensionORAddressComponents,PDSParameter>
  {
    MyType()
    {
      this(T_NAME);
    }

    /**
     * Reuses PDSParameter's structure under the name given here, which is T_NAME by default.
     * Decoding therefore yields a PDSParameter for MyValue.build to wrap.
     */
    MyType( final String name )
    {
      super(ExtensionORAddressComponents.class,
            PDSParameter.createType(name));
    }

    @Override
    protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtensionORAddressComponents,PDSParameter>,ExtensionORAddressComponents,PDSParameter>> getASN1ValueClassImpl()
    {
      return MyValue.class;
    }

    @Override
    protected AbstractMyValue<? extends AbstractMyType<ExtensionORAddressComponents,PDSParameter>,ExtensionORAddressComponents,PDSParameter> getASN1ValueImpl()
    {
      return new MyValue(this);
    }
  }

  private static class MyValue
      extends AbstractMyValue<MyType,ExtensionORAddressComponents,PDSParameter>
  {
    MyValue( final MyType type )
    {
      super(type);
    }

    /**
     * Called after decoding with the decoded PDSParameter.
     */
    @Override
    protected ExtensionORAddressComponents build( final PDSParameter proxy )
    {
      return new ExtensionORAddressComponents(proxy);
    }
  }
}
