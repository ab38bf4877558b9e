/*
 * Shared decoding and encoding for values made of a list of components, such as SEQUENCE and SET.
 * getContent confines the input to the body and then works in one of two modes. In the first, it
 * decodes one element per component until the input is used up. In the second, it lets the
 * subclass's nextComponent pull components with its own state until it returns null. The nested
 * indefinite reader applies the same per-element step to each element of an indefinite-length
 * encoding. For encoding, sort encodes each value and joins the encodings in lexicographic or tag
 * order.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.Input;

/**
 * This Helper class is for object that inside then have vector of ASN1Value. Like SET, SEQUENCE.
 */
public abstract class AbstractERValues<S, T extends ASN1Type<V[]>, V> extends AbstractERValue<T, V[]> {

    /**
     * Stateless comparators shared by all subclasses for ordering encoded components.
     */
    protected final static BytesLexOrder lexOrder = new BytesLexOrder();
    protected final static BytesTagOrder tagOrder = new BytesTagOrder();

    protected abstract S createState();

    protected abstract V[] emptyContent(T params) throws IOException;

    protected abstract V getIndefComponent(BerEncodingRule ber, InputContent ic, T params) throws IOException;

    protected abstract V nextComponent(BerEncodingRule ber, InputContent ic, T type, List<V> comps, S state) throws IOException;

    protected abstract boolean isIndefiniteComponentsSize(T params);

    protected abstract V[] toArray(List<V> v);

    @Override
    public V[] getContent(BerEncodingRule ber, Input in, int len, T type) throws IOException {
        // An empty body gives the subclass's empty value without creating any InputContent.
        if(len == 0) {
            return emptyContent(type);
        } else {
            // When more input follows the body, the components are confined to a sub-stream of len
            // bytes so that none can read past the body.
            if(in.available() != len) {
                in = in.subStream(len, true);
            }

            List<V> v = new ArrayList<>();
            // A type whose component count is open, as with SET OF or SEQUENCE OF, takes the
            // simple loop. Any other type keeps per-call state in a fresh S.
            if(isIndefiniteComponentsSize(type)) {
                loadContentOf(ber, in, type, v);
            } else {
                S state = createState();
                loadContent(ber, in, type, v, state);
            }
            return toArray(v);
        }
    }

    /**
     * Each pass parses one element header through InputContent and decodes that element. The loop
     * relies on every decode using up its element so that available() keeps falling toward 0.
     */
    protected void loadContentOf(BerEncodingRule ber, Input in, T type, List<V> v) throws IOException {
        while(in.available() > 0) {
            InputContent ic = new InputContent(in);
            V component = getContentOf(ber, ic, type);
            v.add(component);
        }
    }

    protected V getContentOf(BerEncodingRule ber, InputContent ic, T type) throws IOException {
        return getIndefComponent(ber, ic, type);
    }

    /**
     * When the input runs out, nextComponent is still called once more with a null ic. The loop
     * ends only when nextComponent returns null, so it must return null once ic is null.
     */
    protected void loadContent(BerEncodingRule ber, Input in, T type, List<V> v, S state) throws IOException {
        InputContent ic = new InputContent(in);
        V component = getContent(ber, ic, type, v, state);
        while(component != null) {
            v.add(component);
            if(in.available() != 0) {
                ic = new InputContent(in);
            } else {
                ic = null;
            }
            component = getContent(ber, ic, type, v, state);
        }
    }

    protected V getContent(BerEncodingRule ber, InputContent ic, T type, List<V> v, S state) throws IOException {
        return nextComponent(ber, ic, type, v, state);
    }

    /**
     * Extra params are the component list, the subclass state and a Boolean that picks the mode,
     * in that order.
     */
    protected static abstract class AbstractValuesIndefinityReader<S, T extends ASN1Type<V[]>, V> extends AbstractIndefinityReader<T, V[]> {

        @Override
        protected void load(BerEncodingRule ber, ERValue<T, V[]> encoder, T param, Input in, int len, Object... params) throws IOException {
            List<V> v = (List<V>) params[0];
            S state = (S) params[1];
            boolean indefinityCompsSize = (Boolean) params[2];

            // Each element is decoded as one component in the mode given by the flag. A null
            // result adds nothing to the list.
            if(encoder instanceof AbstractERValues) {
                V c;
                if(indefinityCompsSize) {
                    c = (V) ((AbstractERValues) encoder).getContentOf(ber, (InputContent) in, param);
                } else {
                    c = (V) ((AbstractERValues) encoder).getContent(ber, (InputContent) in, param, v, state);
                }
                if(c != null) {
                    v.add(c);
                }
            } else {
                throw new IOException("Wrong encoder " + encoder);
            }
        }

        /**
         * Each element is a component of its own, even a constructed one.
         */
        @Override
        protected boolean isSegmented() {
            return false;
        }

        @Override
        protected boolean isSupportedTag(T param, ASN1Type.Type type, Object... params) {
            // Any tag passes here; each element goes to the encoder's own component decoding.
            return true;
        }

        @Override
        protected String getUnsupportedTagMessage(T param, ASN1Type.Type type, Object... params) {
            //It not could happen
            throw new UnsupportedOperationException("Not supported yet.");
        }

    }

    /**
     * Encodes each value fully with ber into its own buffer, so the order is taken from the
     * complete encodings.
     */
    protected static ByteBuffer sort(BerEncodingRule ber, ASN1Value[] value, Comparator<Bytes> comp) throws IOException {
        List<ByteBuffer> bufs = new ArrayList<>();
        for(ASN1Value val : value) {
            ByteBufferOutputStream bout = new ByteBufferOutputStream();
            val.encode(ber, bout);
            bufs.add(bout.getByteBuffer());
        }
        return sort(bufs, comp);
    }

    protected static ByteBuffer sort(List<ByteBuffer> bufs, Comparator<Bytes> comp) {
        // With no values there is nothing to compare, and an empty buffer is returned.
        if(bufs.isEmpty()) {
            //This is special case and if not handle on client side it need to be handled here.
            return ByteBuffer.allocate(0);
        }
        // Each buffer is wrapped as a Bytes view. Collections.sort is stable, so encodings that
        // compare equal keep their input order.
        List<Bytes> v = new ArrayList<>(bufs.size() + 1);

        for(ByteBuffer buf : bufs) {
            v.add(new Bytes(buf));
        }
        Collections.sort(v, comp);

        ByteBufferOutputStream out = new ByteBufferOutputStream();
        for(Bytes bytes : v) {
            out.put(bytes.buf, bytes.off, bytes.len);
        }
        return out.getByteBuffer();
    }

    /**
     * A view of a slice of an array, holding no copy. The encoded buffers must not change while a
     * sort runs.
     */
    protected static class Bytes {

        private final byte[] buf;
        private final int off;
        private final int len;

        protected Bytes(byte[] buf, int off, int len) {
            this.buf = buf;
            this.off = off;
            this.len = len;
        }

        protected Bytes(ByteBuffer buf) {
            // The bytes are the buffer's remaining ones, taken from its backing array.
            this(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
        }

    }

    /**
     * Compares octets as unsigned values, so 0x80 sorts after 0x7F. When one encoding is a prefix
     * of the other, the shorter one comes first. For example, {31 01} sorts before {31 01 00},
     * since the lengths differ by -1.
     */
    protected static class BytesLexOrder implements Comparator<Bytes> {

        @Override
        public int compare(Bytes b1, Bytes b2) {
            for(int i = 0; i < b1.len && i < b2.len; i++) {
                int diff = (b1.buf[b1.off + i] & 0xff) - (b2.buf[b2.off + i] & 0xff);
                if(diff != 0) {
                    return diff;
                }
            }
            return b1.len - b2.len;
        }

    }

    //sorting elements of SET by their tags
    protected static class BytesTagOrder implements Comparator<Bytes> {

        @Override
        public int compare(Bytes b1, Bytes b2) {
            // Only the first identifier octet is compared, with the constructed bit 0x20 forced
            // on. Primitive and constructed forms of one tag therefore tie. For example, INTEGER
            // 0x02 against SEQUENCE 0x30 gives 0x22 - 0x30 = -14, so INTEGER goes first. Each
            // encoding must hold at least its tag byte.
            return ((b1.buf[b1.off] & 0xff) | 0x20) - ((b2.buf[b2.off] & 0xff) | 0x20);
        }

    }

}
