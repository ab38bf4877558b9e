/*
 * Models the X.400 common-name extension attribute, type 1, as a single printable string held by
 * the AbstractStringObject base. The shared COMMON_NAME_TYPE describes the encoding. Its MyType
 * supplies MyValue, whose build turns a decoded string back into a CommonName, and copyImpl builds
 * copies the same way. Instances come from a string, from decoding an Input, or are left empty.
 */
package so.security.x509.x400.extensions;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractObject;
import so.security.asn1.type.PrintableStringType;
import so.security.x509.x400.gen.AbstractStringObject;

public class CommonName
  extends AbstractStringObject<CommonName>
  implements ExtensionValue
{
  private static final String       T_NAME               = "CommonName";

  /**
   * Upper size bound passed to PrintableStringType with a lower bound of 1. ExtendedNetworkAddress
   * uses the same (1..ub) pattern for its SIZE constraints.
   */
  private static final int          UB_COMMON_NAME_LENGTH = 64;

  /* extension attribute type */
  static final int COMMON_NAME = 1;

  /**
   * One type instance shared by all CommonName objects. The constants its constructor reads are
   * compile-time constants, so they hold their values before this initializer runs.
   */
  public static final ASN1Type<CommonName> COMMON_NAME_TYPE =
      new MyType();

  public CommonName()
  {
    super(COMMON_NAME_TYPE);
  }

  public CommonName( final String name )
  {
    super(COMMON_NAME_TYPE, name);
  }

  public CommonName( final Input in )
    throws IOException
  {
    super(COMMON_NAME_TYPE, in);
  }

  public CommonName( final ASN1EncodingRule encodingRule,
                     final Input            in )
    throws IOException
  {
    super(COMMON_NAME_TYPE, encodingRule, in);
  }

  @Override
  protected CommonName copyImpl(final String value)
  {
    return new CommonName(value);
  }

  @Override
  public int getExtensionAttributeType()
  {
    return COMMON_NAME;
  }

  @Override
  protected String getTName()
  {
    return T_NAME;
  }

  private static class MyType
    extends AbstractMyType<CommonName>
  {
    MyType()
    {
      this(T_NAME);
    }

    MyType( final String name )
    {
      super(CommonName.class, name, new PrintableStringType(1, UB_COMMON_NAME_LENGTH));
    }

    @Override
    protected Class<? extends AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<CommonName>, CommonName>> getMyASN1ValueClass()
    {
      return MyValue.class;
    }

    @Override
    protected AbstractObject.AbstractValue<? extends AbstractObject.AbstractType<CommonName>, CommonName> getMyASN1Value()
    {
      return new MyValue(this);
    }
  }

  private static class MyValue
    extends AbstractMyValue<CommonName>
  {
    MyValue( final MyType type )
    {
      super(type);
    }

    @Override
    protected CommonName build( final String value )
    {
      return new CommonName(value);
    }
  }
}
