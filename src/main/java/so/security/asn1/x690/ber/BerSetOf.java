/*
 * Decodes and encodes ASN.1 SET OF values under BER. Every element is read with the one prototype
 * type and collected into an array. Decoding goes only through getIndefComponent, which checks
 * each element's tag against the prototype before decoding it; nextComponent throws, and no
 * per-decode state is kept. Encoding writes the elements ordered by their encodings, followed by
 * the tag and a definite length.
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
import so.security.asn1.type.SetOfType;
import so.security.asn1.x690.LengthHelper;

public class BerSetOf<V>
        extends AbstractERValues<Void, SetOfType<V>, ASN1Value<V>> {

    /**
     * Raw-typed shared instance, so it can serve a SET OF with any element type.
     */
    public static final BerSetOf INSTANCE = new BerSetOf();

    @Override
    protected Void createState() {
        return null;
    }

    @Override
    protected ASN1Value<V>[] emptyContent(SetOfType<V> type)
            throws IOException {
        // Empty content is a valid SET OF with zero elements.
        return new ASN1Value[0];
    }

    @Override
    protected ASN1Value<V> getIndefComponent(BerEncodingRule ber, InputContent ic, SetOfType<V> param) throws IOException {
        ASN1Type.Type nextType = ic.getType();
        ASN1Type<V> prototype = param.getPrototype();
        if (prototype instanceof Choice) {
            if (!((Choice) prototype).contains(nextType)) {
                throw new IOException("Wrong type of element in sequence-of. type=" + nextType + ", expected type=" + param.getPrototype());
            }
        } else if (!prototype.getType().equals(nextType)) {
            throw new IOException("Wrong type of element in sequence-of. type=" + nextType + ", expected type=" + prototype);
        }
        return prototype.getValue(ber, ic);
    }

    @Override
    protected ASN1Value<V> nextComponent(BerEncodingRule ber, InputContent ic, SetOfType<V> param, List<ASN1Value<V>> comps, Void state) throws IOException {
        throw new IOException("Support only indefinite components");
    }

    @Override
    protected boolean isIndefiniteComponentsSize(SetOfType<V> type) {
        return true;
    }

    @Override
    protected ASN1Value<V>[] toArray(List<ASN1Value<V>> components) {
        return components.toArray(new ASN1Value[components.size()]);
    }

    @Override
    protected void check(InputContent ctx, SetOfType<V> param)
            throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        if (!typeEquals(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
    }
    static final AbstractIndefinityReader<SetOfType<Object>, ASN1Value<Object>[]> IR = new AbstractValuesIndefinityReader<Void, SetOfType<Object>, ASN1Value<Object>>() {

        @Override
        protected ASN1Value<Object>[] get(BerEncodingRule ber, ERValue<SetOfType<Object>, ASN1Value<Object>[]> encoder, SetOfType<Object> param, Input in, int len) throws IOException {
            // Collects every element up to the end of the content. A null state suffices because
            // elements are not matched to declared positions.
            List<ASN1Value> v = new ArrayList<ASN1Value>();
            read(ber, encoder, param, in, len, v, null, true);
            return v.toArray(new ASN1Value[v.size()]);
        }
    };

    /**
     * The raw return type lets the single SetOfType<Object> reader be returned as the reader for
     * any SetOfType<V>.
     */
    private static AbstractIndefinityReader getIR() {
        return IR;
    }

    @Override
    protected AbstractIndefinityReader<SetOfType<V>, ASN1Value<V>[]> getIndefinityReader(ASN1Type.Type type) throws IOException {
        return getIR();
    }

    /**
     * Elements are written in the ascending order of their encodings, as DER requires (X.690
     * 11.6); the order is also valid BER.
     */
    protected ByteBuffer sort(BerEncodingRule ber, ASN1Value[] value) throws IOException {
        return sort(ber, value, lexOrder);
    }

    @Override
    public void put(BerEncodingRule ber, Output out, SetOfType<V> type, ASN1Value<V>[] value) throws IOException {
        // The elements are encoded and ordered into buf before the tag is written, since the
        // definite length written next is buf.remaining().
        ByteBuffer buf = sort(ber, value);
        putTag(ber, out, type);
        LengthHelper.putLength(out, buf.remaining());
        out.write(buf);
    }
}
