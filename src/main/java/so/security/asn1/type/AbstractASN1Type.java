/*
 * Base for ASN.1 types: it stores the Java value class, an optional name, and a Type descriptor,
 * and it forwards the class, the constructed flag and the tag to that descriptor. Subclasses
 * supply getASN1Value. Encoding, decoding and value creation here all start from a fresh value
 * that the subclass builds. Equality and hashing look only at class, constructed flag and tag
 * number.
 */
package so.security.asn1.type;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;

public abstract class AbstractASN1Type<V> implements ASN1Type<V>
{
  private final Class<V> clazz;
  private final String name;
  private final ASN1Type.Type type;

  protected AbstractASN1Type(final Class<V> clazz, final ASN1Type.Type type)
  {
    this(clazz, null, type);
  }

  protected AbstractASN1Type(final Class<V> clazz, final String name, final ASN1Type.Type type)
  {
    this.clazz = clazz;
    this.name = name;
    this.type = type;
  }

  @Override
  public final Class<V> getValueClass()
  {
    return clazz;
  }

  @Override
  public final String getName()
  {
    return name;
  }

  @Override
  public final ASN1Type.CLASS getAsn1Class()
  {
    return type.getAsn1Class();
  }

  @Override
  public final boolean isConstructed()
  {
    return type.isConstructed();
  }

  @Override
  public final ASN1Type.Type getType()
  {
    return type;
  }

  @Override
  public void encode(ASN1EncodingRule encodingRule, Output out, V value) throws IOException
  {
    getValue(value).encode(encodingRule, out);
  }

  @Override
  public void decode(ASN1EncodingRule encodingRule, Input in, V value) throws IOException
  {
    getValue(value).decode(encodingRule, in);
  }
  
  @Override
  public final ASN1Value<V> getValue(ASN1EncodingRule encodingRule, Input in) throws IOException
  {
    // A fresh value is decoded and then frozen; freeze must come after decode, so the returned
    // value is final once read.
    final ASN1Value<V> asnv = getASN1Value();
    asnv.decode(encodingRule, in);
    asnv.freeze();
    return asnv;
  }

  @Override
  public final ASN1Value<V> getValue(V value) throws IOException
  {
    // Unlike the decoding overload, this value is not frozen.
    final ASN1Value<V> asnv = getASN1Value();
    asnv.setValue(value);
    return asnv;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (!(obj instanceof ASN1Type))
    {
      return false;
    }

    final ASN1Type other = (ASN1Type) obj;

    // The name and value class are ignored, so two differently named types with the same class,
    // constructed flag and tag number are equal.
    return getAsn1Class() == other.getAsn1Class()
        && isConstructed() == other.isConstructed()
        && getType().getTag().getTag() == other.getType().getTag().getTag();
  }

  @Override
  public int hashCode()
  {
    // Uses only the fields equals compares, so equal types hash alike. Constructed flips the low
    // bit and primitive flips the sign bit; for example, primitive tag 4 gives classHash ^ 4 ^
    // 0x80000000.
    int rval = getAsn1Class().hashCode() ^ getType().getTag().getTag();
    if (isConstructed())
    {
      rval ^= 1;
    }
    else
    {
      rval ^= 0x80000000;
    }

    return rval;
  }
}
