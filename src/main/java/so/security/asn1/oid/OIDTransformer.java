/*
 * Converts between ASN.1 data and a Java value of type V by delegating to one ASN1Type. Values can
 * be read from an input stream, read from a parsed ASN1Object, or written.
 */
package so.security.asn1.oid;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;

public class OIDTransformer<V>
{

  private final ASN1Type<V> type;

  public OIDTransformer(ASN1Type<V> type)
  {
    this.type = type;
  }

  public Class<V> getClassType()
  {
    return type.getValueClass();
  }

  public ASN1Type<V> getType()
  {
    return type;
  }

  /**
   * The input must hold exactly one value; any bytes left after decoding cause an IOException.
   */
  public V read(final ASN1EncodingRule encodingRule, final Input in) throws IOException
  {
    ASN1Value<V> value = type.getValue(encodingRule, in);
    if (in.available() != 0)
    {
      throw new IOException("Extra data in OID transformer " + type);
    }

    return value.getValue();
  }
  
  public V read(final ASN1Object value) throws IOException
  {
    // Decodes an already parsed object as this transformer's type; this is the form
    // OIDRegistry.print uses.
    ASN1Value<V> asn1Value = value.decode(type);
    return asn1Value.getValue();
  }

  public void write(final ASN1EncodingRule encodingRule, final Output out, final V value) throws IOException
  {
    // Wraps the Java value in a new ASN1Value of this type, then encodes it with the given rule.
    ASN1Value<V> asn1Value = type.getValue(value);
    asn1Value.encode(encodingRule, out);
  }
  
}
