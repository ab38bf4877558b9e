/*
 * Reads and writes SEQUENCE values against the ordered component list of a SequenceType.
 * nextComponent matches each decoded element, keeping in state[0] the index of the next schema
 * component to try. On the way it skips absent OPTIONAL components and supplies values for absent
 * DEFAULT ones. At the end of content it is called with a null InputContent to add trailing
 * defaults and report missing mandatory components, and emptyContent covers zero-length content.
 * Encoding writes all components into a separate Output first so the total length can precede
 * them.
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
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.SequenceType;

public class BerSequence extends AbstractERValues<int[], SequenceType, ASN1Value> {

  public static final BerSequence INSTANCE = new BerSequence();
  static final AbstractIndefinityReader<SequenceType, ASN1Value[]> IR = new AbstractERValues.AbstractValuesIndefinityReader<int[], SequenceType, ASN1Value>() {
    @Override
    protected ASN1Value[] get(BerEncodingRule ber, ERValue<SequenceType, ASN1Value[]> encoder, SequenceType param, Input in, int len) throws IOException {
      List<ASN1Value> v = new ArrayList<ASN1Value>();
      int[] state = new int[2];
      read(ber, encoder, param, in, len, v, state, false);
      // After the EOC, trailing DEFAULT values are filled in and a missing component is reported.
      for (ASN1Value c; (c = ((BerSequence) encoder).getContent(ber, null, param, v, state)) != null; ) {
        v.add(c);
      }
      return v.toArray(new ASN1Value[v.size()]);
    }
  };


  @Override
  protected int[] createState() {
    // One slot: the schema index where matching of the next element begins.
    return new int[]{0};
  }

  @Override
  protected ASN1Value[] emptyContent(SequenceType type) throws IOException {
    AbstractComponentsASN1Type.ComponentTypeList components = type.getComponents();
    List<ASN1Value> v = new ArrayList<ASN1Value>();
    for (AbstractComponentsASN1Type.ComponentType componentType: components) {
      if (componentType.isOptional()) {
        continue;
      }
      if (componentType.isDefault()) {
        v.add(componentType.getDefaultASN1Value());
        continue;
      }
      throw new IOException("Need to have "+componentType);
    }
    return v.toArray(new ASN1Value[v.size()]);
  }

  @Override
  protected ASN1Value getIndefComponent(BerEncodingRule ber, InputContent ic, SequenceType param) throws IOException {
    throw new IOException("Unsupported indefinite components");
  }

  @Override
  protected ASN1Value nextComponent(BerEncodingRule ber, InputContent ic, SequenceType param, List<ASN1Value> comps, int[] state) throws IOException {
    AbstractComponentsASN1Type.ComponentTypeList components = param.getComponents();
    final int compsCount = components.size();
    // Once past the last component, more input is an error, while end of input returns null to end
    // decoding.
    if (state[0] >= compsCount) {
      if (ic != null) {
        throw new IOException("Extra data in sequance.");
      }
      return null;
    }

    if (ic == null) {
      // Each call returns at most one default and moves state past it, so callers repeat until
      // null. Optional components without a default are passed over, and a mandatory one is an
      // error.
      for (int i = state[0]; i < compsCount; i++) {
        AbstractComponentsASN1Type.ComponentType compType = components.get(i);
        if (compType.isDefault()) {
          state[0] = i+1;
          return compType.getDefaultASN1Value();
        }
        if (!compType.isOptional()) {
          throw new IOException("Missing "+compType+" in sequance "+param);
        }
      }
      return null;
    }
    ASN1Type.Type nextType = ic.getType();
    for (int i = state[0]; i < compsCount; i++) {
      AbstractComponentsASN1Type.ComponentType compType = components.get(i);
      NamedType namedType = compType.getType();
      // An OPTIONAL component that the type says cannot appear, given the components read so far,
      // is not tried.
      if (compType.isOptional() && !param.canHave(compType,comps)) {
        continue;
      }
      if (namedType.equalsType(nextType)) {
        state[0] = i + 1;
        return namedType.getValue(ber, ic);
      }
      // An absent DEFAULT component has its default appended to comps before matching goes on,
      // keeping values in schema order. For components a INTEGER, b BOOLEAN DEFAULT and c OCTET
      // STRING, with state 1 and an OCTET STRING element, b's default is added, c matches and
      // state becomes 3.
      if (compType.isOptional() || compType.isDefault()) {
        if (compType.isDefault()) {
          comps.add(compType.getDefaultASN1Value());
        }
        continue;
      }
      throw new IOException("Wrong format in " + param + ". Expected " + namedType + " but the element is " + nextType);
    }
    throw new IOException("Extra data in sequance.");
  }


  @Override
  protected boolean isIndefiniteComponentsSize(SequenceType type) {
    return false;
  }

  @Override
  protected ASN1Value[] toArray(List<ASN1Value> components) {
    return components.toArray(new ASN1Value[components.size()]);
  }

  @Override
  protected void check(InputContent ctx, SequenceType param) throws IOException {
    ASN1Type.Type streemType = ctx.getType();
    ASN1Type.Type expected = param.getType();
    if (!typeEquals(streemType,expected)) {
      throw new IOException("Wrong type: expected "+expected+" type in stream is "+streemType);
    }
  }

  @Override
  protected AbstractIndefinityReader<SequenceType, ASN1Value[]> getIndefinityReader(ASN1Type.Type type) throws IOException {
    return IR;
  }

  @Override
  public void put(BerEncodingRule ber, Output out, SequenceType type, ASN1Value[] value) throws IOException {
    Output bout = out.makeNew(ber, false, false);
    for (ASN1Value val : value) {
      val.encode(ber, bout);
    }
    ByteBuffer buf = bout.getByteBuffer();
    putTag(ber, out, type);
    so.security.asn1.x690.LengthHelper.putLength(out, buf.remaining());
    out.write(buf);
  }
}
