/*
 * Reads and writes SEQUENCE OF values whose elements all share the prototype type of a
 * SequenceOfType. getIndefComponent reads elements one at a time and checks each tag against the
 * prototype before decoding, while nextComponent refuses calls and no per-read state is kept.
 * Empty content yields an empty array. Encoding writes all elements into a separate Output so the
 * total length is known before the tag and length are put.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.Choice;
import so.security.asn1.type.SequenceOfType;

public class BerSequenceOf<V> extends AbstractERValues<Void, SequenceOfType<V>, ASN1Value<V>> {
  public static final BerSequenceOf INSTANCE = new BerSequenceOf<Object>();
  /**
   * Shared reader that gathers the elements it reads into a list and returns them as an array.
   */
  static final AbstractIndefinityReader<SequenceOfType<Object>, ASN1Value<Object>[]> IR = new AbstractERValues.AbstractValuesIndefinityReader<Void, SequenceOfType<Object>, ASN1Value<Object>>() {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    protected ASN1Value<Object>[] get(BerEncodingRule ber, ERValue<SequenceOfType<Object>, ASN1Value<Object>[]> encoder, SequenceOfType<Object> param, Input in, int len) throws IOException {
      List<ASN1Value> v = new ArrayList<ASN1Value>();
      read(ber, encoder, param, in, len, v, null, true);
      return v.toArray(new ASN1Value[v.size()]);
    }
  };

  @Override
  protected Void createState() {
    return null;
  }

  @Override
  protected ASN1Value<V>[] emptyContent(SequenceOfType<V> type) throws IOException {
    return new ASN1Value[0];
  }

  @Override
  protected ASN1Value<V> getIndefComponent(BerEncodingRule ber, InputContent ic, SequenceOfType<V> param) throws IOException {
    ASN1Type.Type nextType = ic.getType();
    ASN1Type<V> prototype = param.getPrototype();
    // A CHOICE prototype stands for several tags, so the element only has to match one of its
    // alternatives; any other prototype needs an exact type match.
    if (prototype instanceof Choice) {
      if (!((Choice)prototype).contains(nextType)) {
        throw new IOException("Wrong type of element in sequence-of. type=" + nextType+", expected type="+param.getPrototype());
      }
    } else if (!typeEquals(prototype.getType(), nextType)) {
      throw new IOException("Wrong type of element in sequence-of. type=" + nextType+", expected type="+param.getPrototype());
    }
    return prototype.getValue(ber, ic);
  }

  @Override
  protected ASN1Value<V> nextComponent(BerEncodingRule ber, InputContent ic, SequenceOfType<V> param, List<ASN1Value<V>> comps, Void state) throws IOException {
    throw new IOException("Support only indefinite components");
  }


  @Override
  protected boolean isIndefiniteComponentsSize(SequenceOfType<V> type) {
    return true;
  }

  @Override
  protected ASN1Value<V>[] toArray(List<ASN1Value<V>> components) {
    return components.toArray(new ASN1Value[components.size()]);
  }

  @Override
  protected void check(InputContent ctx, SequenceOfType<V> param) throws IOException {
    ASN1Type.Type streemType = ctx.getType();
    ASN1Type.Type expected = param.getType();
    if (!typeEquals(streemType,expected)) {
      throw new IOException("Wrong type: expected "+expected+" type in stream is "+streemType);
    }
  }
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static AbstractIndefinityReader getIR() {
    return IR;
  }

  @Override
  protected AbstractIndefinityReader<SequenceOfType<V>, ASN1Value<V>[]> getIndefinityReader(ASN1Type.Type type) throws IOException {
    return getIR();
  }

  @Override
  public void put(BerEncodingRule ber, Output out, SequenceOfType<V> type, ASN1Value<V>[] value) throws IOException {
    // Elements are encoded before the tag because their total length has to be written ahead of
    // them.
    Output bout = out.makeNew(ber, false, false);
    for (ASN1Value<V> val : value) {
      val.encode(ber, bout);
    }
    ByteBuffer buf = bout.getByteBuffer();
    putTag(ber, out, type);
    so.security.asn1.x690.LengthHelper.putLength(out, buf.remaining());
    out.write(buf);
  }
}
