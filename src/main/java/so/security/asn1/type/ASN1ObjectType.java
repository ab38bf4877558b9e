/*
 * A type whose Java value is a generic ASN1Object. It reports OCTET STRING as its type, claims to
 * contain every other type, and asks for its tag to be replaced. Its values are ASN1ObjectValue
 * instances. The static helpers parse raw bytes into an ASN1Object, using DER or a given rule.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.value.ASN1ObjectValue;
import so.security.asn1.x690.der.DerEncodingRule;

public class ASN1ObjectType extends AbstractASN1Type<ASN1Object> implements Choice
{
  /**
   * A shared unnamed instance.
   */
  public final static ASN1ObjectType ASN1_OBJECT_TYPE = new ASN1ObjectType();

  public ASN1ObjectType()
  {
    this(null);
  }

  public ASN1ObjectType(String name)
  {
    super(ASN1Object.class, name, ASN1Type.BuiltinType.OCTET_STRING);
  }

  @Override
  public boolean contains(ASN1Type.Type other)
  {
    // Answers true for every type, so as a Choice it matches any tag.
    return true;
  }

  @Override
  public boolean isReplaceTAG()
  {
    return true;
  }

  @Override
  public Class<? extends ASN1Value<ASN1Object>> getASN1ValueClass()
  {
    return ASN1ObjectValue.class;
  }

  @Override
  public ASN1Value<ASN1Object> getASN1Value()
  {
    return new ASN1ObjectValue(this);
  }

  public static ASN1Object getDerEncoded(byte[] raw)
  {
    // Same as getEncoded with the DER rule, including the null-in, null-out behaviour.
    return getEncoded(DerEncodingRule.INSTANCE, raw);
  }

  public static ASN1Object getEncoded(ASN1EncodingRule encodingRule, byte[] raw)
  {
    // A null array gives null rather than an error.
    if (raw == null)
    {
      return null;
    }

    try
    {
      return encodingRule.getASN1Object(new ByteBufferInput(ByteBuffer.wrap(raw)));
    }
    catch (IOException ex)
    {
      // The checked IOException is logged and rethrown as an unchecked IllegalStateException, so
      // callers need no throws clause but parse errors still stop them.
      Logger.getLogger(ASN1ObjectType.class.getName()).log(Level.SEVERE, null, ex);
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public String toString()
  {
    return "ASN1Object";
  }
}
