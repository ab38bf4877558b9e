/*
 * Decodes and encodes ASN.1 SET values under BER, producing an array of component values in
 * declaration order. Decoding goes through nextComponent. Each incoming element is matched to a
 * declared component, and its index is marked in a BitSet, where bit i means declared component i
 * has been seen. Later calls with a null InputContent, such as those IR makes after the
 * end-of-contents, fill in DEFAULT values and reject missing mandatory ones. Encoding writes each
 * given value in array order into one buffer, then writes the tag and a definite length.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.List;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.SetType;
import so.security.asn1.x690.LengthHelper;

public class BerSet
        extends AbstractERValues<BitSet, SetType, ASN1Value> {

    /**
     * Shared instance with no per-value fields; all decoding state lives in the BitSet passed into
     * each call.
     */
    public static final BerSet INSTANCE = new BerSet();

    /**
     * Each SET decode starts with an empty BitSet, meaning no component has been seen yet.
     */
    @Override
    protected BitSet createState() {
        return new BitSet();
    }

    /**
     * Builds the value of a SET with no content bytes. OPTIONAL components are left out, each
     * DEFAULT component contributes its default, and any other component makes the content
     * invalid. For components {a BOOLEAN OPTIONAL, b INTEGER DEFAULT 0}, the result holds only b's
     * default; adding a mandatory c would throw.
     */
    @Override
    protected ASN1Value[] emptyContent(SetType type)
            throws IOException {
        AbstractComponentsASN1Type.ComponentTypeList components = type.getComponents();
        List<ASN1Value> v = new ArrayList<ASN1Value>();
        for (AbstractComponentsASN1Type.ComponentType componentType : components) {
            if (componentType.isOptional()) {
                continue;
            }
            if (!componentType.isDefault()) {
                throw new IOException("Need to have " + componentType);
            }
            v.add(componentType.getDefaultASN1Value());
        }
        return v.toArray(new ASN1Value[v.size()]);
    }

    @Override
    protected ASN1Value getIndefComponent(BerEncodingRule ber, InputContent ic, SetType param) throws IOException {
        throw new IOException("Unsupported indefinite components");
    }

    /**
     * Each call returns at most one value, so with a null ic callers loop until null. For {x, y
     * DEFAULT, z DEFAULT} with only x read, state is {0}. The calls then return y's default (state
     * {0,1}), then z's default ({0,1,2}), then null because nextClearBit(0) is 3.
     */
    @Override
    protected ASN1Value nextComponent(BerEncodingRule ber, InputContent ic, SetType param, List<ASN1Value> comps, BitSet state) throws IOException {
        AbstractComponentsASN1Type.ComponentTypeList components = param.getComponents();
        int compsCount = components.size();
        state.nextClearBit(0);
        if (ic == null) {
            // BER lets a SET's components come in any order; they are handed on in declaration
            // order, which the last call with a null ic leaves in place.
            comps.sort(Comparator.comparingInt(c -> declarationIndex(components, c)));
        }
        // If every component is already taken, more input is an error, while a null ic means the
        // SET is complete.
        if (state.nextClearBit(0) >= compsCount) {
            if (ic != null) {
                throw new IOException("Extra data in sequance.");
            } else {
                return null;
            }
        }
        if (ic == null) {
            for (int i = state.nextClearBit(0); i < compsCount; i = state.nextClearBit(i + 1)) {
                AbstractComponentsASN1Type.ComponentType compType = components.get(i);
                if (compType.isDefault()) {
                    state.set(i);
                    return compType.getDefaultASN1Value();
                } else if (!compType.isOptional()) {
                    throw new IOException("Missing " + compType + " in sequance " + param);
                }
            }
            return null;
        }
        ASN1Type.Type nextType = ic.getType();
        // Walks unset components in declaration order and takes the first whose type matches the
        // incoming tag; unset defaults and missing components are settled once ic is null.
        for (int i = state.nextClearBit(0); i < compsCount; i = state.nextClearBit(i + 1)) {
            AbstractComponentsASN1Type.ComponentType compType = components.get(i);
            NamedType namedType = compType.getType();
            // An OPTIONAL component that param.canHave rules out, given the values already read,
            // is passed over so that a later component can claim the tag.
            if (compType.isOptional() && !param.canHave(compType, comps)) {
                continue;
            }
            // Setting the bit stops a second element with the same tag from being assigned to this
            // component. That element then goes to the next unset match or to the error below.
            if (namedType.equalsType(nextType)) {
                state.set(i);
                return namedType.getValue(ber, ic);
            }
        }
        throw new IOException("Extra data in sequance.");
    }

    /**
     * Returns the position of the first declared component whose NamedType is the same object, by
     * reference, as value.getType(). It is the sort key used above.
     */
    private static int declarationIndex(AbstractComponentsASN1Type.ComponentTypeList components, ASN1Value value) {
        int i = 0;
        while (components.get(i).getType() != value.getType()) {
            i++;
        }
        return i;
    }

    /**
     * False sends SET components through nextComponent and its BitSet; getIndefComponent, the
     * other path, only throws here.
     */
    @Override
    protected boolean isIndefiniteComponentsSize(SetType type) {
        return false;
    }

    @Override
    protected ASN1Value[] toArray(List<ASN1Value> components) {
        return components.toArray(new ASN1Value[components.size()]);
    }

    @Override
    protected void check(InputContent ctx, SetType param)
            throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        if (!typeEquals(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
    }

    @Override
    protected AbstractIndefinityReader<SetType, ASN1Value[]> getIndefinityReader(ASN1Type.Type type) throws IOException {
        return IR;
    }
    /**
     * Reads an indefinite-length SET. It holds no fields, so one instance serves every call, and
     * each call gets its own list and BitSet.
     */
    static final AbstractIndefinityReader<SetType, ASN1Value[]> IR = new AbstractValuesIndefinityReader<BitSet, SetType, ASN1Value>() {

        @Override
        protected ASN1Value[] get(BerEncodingRule ber, ERValue<SetType, ASN1Value[]> encoder, SetType param, Input in, int len) throws IOException {
            List<ASN1Value> v = new ArrayList<ASN1Value>();
            BitSet state = new BitSet();
            read(ber, encoder, param, in, len, v, state, false);
            // After the EOC, trailing DEFAULT values are filled in and a missing component is
            // reported.
            for (ASN1Value c; (c = ((BerSet) encoder).getContent(ber, null, param, v, state)) != null; ) {
                v.add(c);
            }
            return v.toArray(new ASN1Value[v.size()]);
        }
    };

    /**
     * Concatenates each value's full encoding in the given array order; collecting into a buffer
     * lets put learn the content length before writing it.
     */
    protected ByteBuffer sort(BerEncodingRule ber, ASN1Value[] value) throws IOException {
        ByteBufferOutputStream out = new ByteBufferOutputStream();
        for (ASN1Value val : value) {
            val.encode(ber, out);
        }
        return out.getByteBuffer();
    }

    /**
     * The content is built first because the definite length must come before it. The output is
     * the tag, then buf.remaining() as the length, then buf.
     */
    @Override
    public void put(BerEncodingRule ber, Output out, SetType type, ASN1Value[] value) throws IOException {
        ByteBuffer buf = sort(ber, value);
        putTag(ber, out, type);
        LengthHelper.putLength(out, buf.remaining());
        out.write(buf);
    }
}
