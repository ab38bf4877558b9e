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
     * Whether a constructed element met here is a further segment of the same value (as in a
     * constructed string) rather than a value of its own.
     */
    protected boolean isSegmented() {
        return true;
    }

    /**
     * len counts the bytes still left in the enclosing element. Each segment's header and body are
     * subtracted from it. An indefinite enclosing element ends with EOC; a definite one ends when
     * len reaches 0 and may hold no EOC.
     */
    protected void read(BerEncodingRule ber, ERValue<T, V> encoder, T param, Input in, int len, Object... params) throws IOException {
        final boolean definite = in instanceof InputContent && !((InputContent) in).isIndefinityForm();
        boolean eocReached = false;
        InputContent ctx;
        while(len > 0) {
            // InputContent consumes the segment's header and body, so the drop in available()
            // is the whole segment.
            int tmp = in.available();
            ctx = new InputContent(in);
            int tmp1 = in.available();
            len -= tmp - tmp1;
            if(len < 0) {
                throw new IOException("There is inner block that extand then length of block.");
            }
            // EOC ends this level. Any bytes left within len are rejected after the loop.
            if(ctx.isEOC()) {
                if(definite) {
                    throw new IOException("EOC inside a definite length element");
                }
                eocReached = true;
                break;
            }
            if(!isSupportedTag(param, ctx.getType(), params)) {
                throw new IOException(getUnsupportedTagMessage(param, ctx.getType(), params));
            }
            // A segment must fit in the bytes that are left.
            if(ctx.getLength() > ctx.available()) {
                throw new IOException("There is inner block that extand then length of block.");
            }
            if(ctx.isIndefinityForm() && !ctx.getType().isConstructed()) {
                throw new IOException("Indefinity form is allowed only for constructed element");
            }
            if(ctx.getType().isConstructed() && isSegmented()) {
                // Nested constructed segments recurse with the same params, so the output and
                // pending state are shared.
                read(ber, encoder, param, ctx, ctx.getLength(), params);
            } else {
                load(ber, encoder, param, ctx, ctx.getLength(), params);
            }
        }
        // Running out of len before EOC is an error in the indefinite form.
        if(!eocReached && !definite) {
            throw new IOException("Missing EOC for idefinity form");
        }
        if(len > 0) {
            throw new IOException("There is extra bytes after last constructed element");
        }
    }

}
