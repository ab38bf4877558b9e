/*
 * Decodes and encodes ASN.1 tagged types under BER. For an IMPLICIT tag, reading re-labels the
 * element with the inner type's tag, and writing gives the outer tag the constructed bit of the
 * inner encoding. For an EXPLICIT tag, the content holds a complete inner element, which is read
 * from the content and written after the outer tag and length.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.nio.ByteBuffer;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.TaggedType;
import so.security.asn1.x690.LengthHelper;
import so.security.asn1.x690.TagHelper;

public class BerTagged<V>
        extends AbstractERValue<TaggedType<V>, ASN1Value<V>> {

    public static final BerTagged INSTANCE = new BerTagged();

    private InputContent getInputContent(Input in) throws IOException {
        return in instanceof InputContent ? (InputContent) in : new InputContent(in);
    }

    @Override
    public ASN1Value<V> getContent(BerEncodingRule ber, Input in, int len, TaggedType<V> param) throws IOException {
        InputContent ic = getInputContent(in);
        ASN1Type.Type streemType = ic.getType();
        ASN1Type.Type type = param.getType();
        if (!typeEquals(streemType, type)) {
            throw new IOException("Wrong tagged idetifier. " + streemType + " for " + param);
        }
        ASN1Type<V> taggedType = param.getTaggedType();
        // Implicit: the same content is given the inner tag, so the inner decoder sees its own
        // type. Explicit: the content is itself a full tag-length-value element for the inner
        // type.
        if (param.isImplicit()) {
            in = ic.replaceType(taggedType.getType());
        } else {
            in = ic.getInput();
        }
        return taggedType.getValue(ber, in);
    }

    /**
     * Left empty because getContent compares the tag itself before choosing implicit or explicit
     * handling.
     */
    @Override
    protected void check(InputContent ctx, TaggedType<V> param)
            throws IOException {
    }

    @Override
    protected ASN1Value<V> getConstructed(BerEncodingRule ber, InputContent ctx, TaggedType<V> param) throws IOException {
        return getContent(ber, ctx, ctx.available(), param);
    }

    @Override
    protected AbstractIndefinityReader<TaggedType<V>, ASN1Value<V>> getIndefinityReader(ASN1Type.Type type) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void put(final BerEncodingRule ber, Output out, TaggedType<V> type, ASN1Value<V> value) throws IOException {
        Output bout;
        if (type.isImplicit()) {
            bout = out.makeNew(ber, false, true);
        } else {
            bout = out.makeNew(ber, false, false);
        }
        value.encode(ber, bout);

        ByteBuffer buf = bout.getByteBuffer();
        if (type.isImplicit()) {

            Input in = new ByteBufferInput(buf);
            ASN1Type.Type choosenType = TagHelper.loadTag(in);
            TagHelper.putTag(out, (byte)type.getAsn1Class().getId(), choosenType.isConstructed(), type.getTagValue());
        } else {
            // Explicit: the length is that of the whole inner encoding. For INTEGER 5 wrapped in
            // [0], the inner bytes 02 01 05 give a length of 3.
            putTag(ber, out, type);
            LengthHelper.putLength(out, buf.remaining());
        }
        out.write(buf);
    }
}
