/*
 * Base for a decoder and encoder of one ASN.1 value kind. get wraps the input in an InputContent,
 * which reads the element header, and lets the subclass check the type. A definite-length body
 * then goes to getImpl and getContent. An indefinite-length element must be constructed and is
 * handed to the subclass's indefinite reader along with the bytes left in the element. peekContent
 * decodes inside a mark, and read drops an InputContent wrapper so that a fresh header is parsed.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.x690.TagHelper;

public abstract class AbstractERValue<T extends ASN1Type<V>, V> implements ERValue<T, V> {

    protected abstract void check(InputContent ctx, T param) throws IOException;

    protected abstract AbstractIndefinityReader<T, V> getIndefinityReader(ASN1Type.Type type) throws IOException;

    /**
     * Matches on class, tag number and the constructed flag, so a primitive element never matches
     * a constructed expected type.
     */
    protected static boolean typeEquals(ASN1Type.Type streemType, ASN1Type.Type expected) {
        return streemType.getAsn1Class() == expected.getAsn1Class() &&
                streemType.getTag().getTag() == expected.getTag().getTag() &&
                streemType.isConstructed() == expected.isConstructed();
    }

    /**
     * Leaves out the constructed flag, for kinds such as BIT STRING that may arrive primitive or
     * segmented.
     */
    protected static boolean typeEqualsWithoutConstructed(ASN1Type.Type streemType, ASN1Type.Type expected) {
        return streemType.getAsn1Class() == expected.getAsn1Class() &&
                streemType.getTag().getTag() == expected.getTag().getTag();
    }

    @Override
    public V getContent(BerEncodingRule ber, Input in, T param) throws IOException {
        // With no length given, every byte still available is taken as the body.
        return getContent(ber, in, in.available(), param);
    }

    @Override
    public V peekContent(BerEncodingRule ber, Input in, int len, T param) throws IOException {
        in.mark();
        try {
            return getContent(ber, in, len, param);
        } finally {
            // unmark(true) goes back to the mark whether decoding succeeds or throws, so a peek
            // leaves the input where it was.
            in.unmark(true);
        }
    }

    @Override
    public V peekContent(BerEncodingRule ber, Input in, T param) throws IOException {
        return peekContent(ber, in, in.available(), param);
    }

    @Override
    public V get(BerEncodingRule ber, Input in, T param) throws IOException {
        InputContent ctx;
        // An InputContent passed in already holds a parsed header, so it is reused rather than
        // wrapped again, which would read a second header out of the body.
        if(in instanceof InputContent) {
            ctx = (InputContent) in;
        } else {
            ctx = new InputContent(in);
        }
        check(ctx, param);

        if(!ctx.isIndefinityForm()) {
            return getImpl(ber, ctx, param);
        }
        // The indefinite form is only legal for constructed encodings, so a primitive element with
        // no length fails before any content is read.
        if(!ctx.getType().isConstructed()) {
            throw new IOException("Indefinity form used for non construted element");
        }

        return getConstructed(ber, ctx, param);
    }

    public V getImpl(BerEncodingRule ber, InputContent ctx, T param) throws IOException {
        return getContent(ber, ctx, param);
    }

    protected V getConstructed(BerEncodingRule ber, InputContent ctx, T param) throws IOException {
        AbstractIndefinityReader<T, V> ir = getIndefinityReader(ctx.getType());
        // ctx.available() tells the reader how many bytes remain in the element, and the reader
        // counts segments down against it.
        return ir.get(ber, this, param, ctx, ctx.available());
    }

    @Override
    public V read(BerEncodingRule ber, Input in, T param) throws IOException {
        // Unwrapping sends get back to the underlying input, so a new header is read there instead
        // of reusing the one already in the InputContent.
        if(in instanceof InputContent) {
            in = ((InputContent) in).getInput();
        }
        return get(ber, in, param);
    }

    protected void putTag(BerEncodingRule ber, Output out, ASN1Type type) throws IOException {
        ASN1Type.CLASS asn1Class = type.getAsn1Class();
        int tag = type.getType().getTag().getTag();
        // TagHelper gets the class id, the constructed flag and the tag number as separate values
        // and builds the identifier octets from them.
        TagHelper.putTag(out, (byte) asn1Class.getId(), type.isConstructed(), tag);
    }

}
