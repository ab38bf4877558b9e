package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;

/**
 * Walks the segments of an indefinite-length constructed element until the end-of-contents marker.
 */
public abstract class AbstractIndefinityReader<T extends ASN1Type<V>, V> {

    protected abstract boolean isSupportedTag(T param, ASN1Type.Type type, Object... params);

    protected abstract String getUnsupportedTagMessage(T param, ASN1Type.Type type, Object... params);

    protected abstract void load(BerEncodingRule ber, ERValue<T, V> encoder, T param, Input in, int len, Object... params) throws IOException;

    protected abstract V get(BerEncodingRule ber, ERValue<T, V> encoder, T param, Input in, int len) throws IOException;

    /**
     * len counts the bytes still left in the enclosing element. Each segment's header and body are
     * subtracted from it.
     */
    protected void read(BerEncodingRule ber, ERValue<T, V> encoder, T param, Input in, int len, Object... params) throws IOException {
        boolean eocReached = false;
        InputContent ctx;
        while(len > 0) {
            // The header size is measured by available() before and after InputContent parses the
            // tag and length. For example, 10 then 8 means a 2-byte header.
            int tmp = in.available();
            ctx = new InputContent(in);
            int tmp1 = in.available();
            len -= tmp - tmp1;
            // EOC ends this level. Any bytes left within len are rejected after the loop.
            if(ctx.isEOC()) {
                eocReached = true;
                break;
            }
            if(!isSupportedTag(param, ctx.getType(), params)) {
                throw new IOException(getUnsupportedTagMessage(param, ctx.getType(), params));
            }
            // A segment must fit in what remains of the enclosing length.
            if(len < ctx.getLength()) {
                throw new IOException("There is inner block that extand then length of block.");
            }
            if(ctx.isIndefinityForm()) {
                if(!ctx.getType().isConstructed()) {
                    throw new IOException("Indefinity form is allowed only for constructed element");
                }
                // Nested indefinite segments recurse with the same params, so the output and
                // pending state are shared.
                read(ber, encoder, param, ctx, ctx.getLength(), params);
            } else {
                load(ber, encoder, param, ctx, ctx.getLength(), params);
            }
            len -= ctx.getLength();
        }
        // Running out of len before EOC is an error.
        if(!eocReached) {
            throw new IOException("Missing EOC for idefinity form");
        }
        if(len > 0) {
            throw new IOException("There is extra bytes after last constructed element");
        }
    }

}
