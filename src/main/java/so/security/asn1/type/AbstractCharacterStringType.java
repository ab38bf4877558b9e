/*
 * Base for character string types whose Java value is a String. Subclasses turn text into content
 * bytes and back. Optional min and max bounds are kept, with -1 used when none are given. An OCTET
 * STRING type, implicitly tagged with this type's class and tag number, is built once so the same
 * content can be handled as raw bytes. Values are StringValue instances bound to this type.
 */
package so.security.asn1.type;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.value.StringValue;

public abstract class AbstractCharacterStringType extends AbstractASN1Type<String>
{

  private final TaggedType<byte[]> occtetType;

  /**
   * Bounds are only stored and exposed here; the constructors without bounds pass -1 for both.
   */
  private final int min;
  private final int max;

  protected AbstractCharacterStringType(final ASN1Type.Type type)
  {
    this(null, type, -1, -1);
  }

  protected AbstractCharacterStringType(final ASN1Type.Type type, final int min, final int max)
  {
    this(null, type, min, max);
  }

  protected AbstractCharacterStringType(final String name, final ASN1Type.Type type)
  {
    this(name, type, -1, -1);
  }

  protected AbstractCharacterStringType(final String name, final ASN1Type.Type type, final int min, final int max)
  {
    super(String.class, name, type);
    this.min = min;
    this.max = max;

    // Octet string view carrying this type's tag implicitly
    occtetType = new TaggedType<byte[]>(
        new OctetStringType(name),
        TaggedType.TagType.IMPLICIT,
        type.getAsn1Class(),
        type.getTag().getTag());
  }

  public final int getMin()
  {
    return min;
  }

  public final int getMax()
  {
    return max;
  }

  /**
   * Subclass conversion from text to the content bytes of this string type; decode below is the
   * reverse.
   */
  public abstract byte[] encode(final String value) throws IOException;

  public abstract String decode(final byte[] data) throws IOException;

  /**
   * Returns the single tagged view built in the constructor, so every call shares it.
   */
  public final TaggedType<byte[]> geOctetType()
  {
    return occtetType;
  }

  @Override
  public Class<? extends ASN1Value<String>> getASN1ValueClass()
  {
    return StringValue.class;
  }

  @Override
  public ASN1Value<String> getASN1Value()
  {
    // Each call gives a new StringValue tied to this type, which getValue then decodes or fills.
    return new StringValue(this);
  }

}
