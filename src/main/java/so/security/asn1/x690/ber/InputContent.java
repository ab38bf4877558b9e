/*
 * Wraps one BER element. The constructor reads the element's tag and length from the given Input
 * and keeps only a sub-stream of its content, to which all reads, marks and skips are delegated.
 * replaceType gives the same content another tag, which the string and implicit-tag codecs use to
 * hand content to an inner type's decoder. encodeTo writes the element back out.
 */
package so.security.asn1.x690.ber;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.x690.LengthHelper;
import so.security.asn1.x690.TagHelper;

public class InputContent
        implements Input {

    private final Input in;
    private final ASN1Type.Type type;
    /**
     * True when the length was read in indefinite form, as isIndefinityForm reports.
     */
    private final boolean longForm;
    private final int length;

    /**
     * Used only by replaceType. It copies fields without reading anything, so the new instance
     * shares the same content Input object, and reads through either instance advance both.
     */
    private InputContent(Input in, ASN1Type.Type type, boolean longForm, int length) throws IOException {
        this.in = in;
        this.type = type;
        this.longForm = longForm;
        this.length = length;
    }

    public InputContent(Input in) throws IOException {
        type = TagHelper.loadTag(in);
        long len = LengthHelper.getLength(in);
        // the top bit of the returned length flags the indefinite form, the low 32 bits hold the length
        longForm = (len & 0x8000000000000000L) != 0L;
        length = (int) (len & 0xFFFFFFFFL);
        // Only a definite length can be checked against the bytes left. A length of 10 with 4
        // bytes available throws EOFException before any content is read.
        if (!longForm && length > in.available())
            throw new EOFException("Length " + length + " runs past the " + in.available() + " bytes left");
        this.in = in.subStream(length, true);
    }

    @Override
    public String toString() {
        return "IC tag=" + type + "; len=" + length + "; " + in;
    }

    @Override
    public void encodeTo(Output out) throws IOException {
        TagHelper.putTag(out, (byte) type.getAsn1Class().getId(), type.isConstructed(), type.getTag().getTag());
        // Passes the stored form flag, so the length is written in the same form it was read in.
        LengthHelper.putLength(out, longForm, length);
        in.reset();
        in.encodeTo(out);
    }

    public ASN1Type.Type getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public boolean isIndefinityForm() {
        return longForm;
    }

    public Input getInput() {
        return in;
    }

    public boolean isEOC() {
        // True only for the end-of-contents marker: an EOC tag with zero length.
        return length == 0 && type.isEOC();
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public int skip(int lenByte) throws IOException {
        return in.skip(lenByte);
    }

    @Override
    public byte get() throws IOException {
        return in.get();
    }

    @Override
    public void get(byte[] bytes) throws IOException {
        in.get(bytes);
    }

    @Override
    public void get(byte[] bytes, int off, int len) throws IOException {
        in.get(bytes, off, len);
    }

    @Override
    public int get(ByteBuffer buf) throws IOException {
        return in.get(buf);
    }

    @Override
    public void mark() {
        in.mark();
    }

    @Override
    public void unmark(boolean reset) throws IOException {
        in.unmark(reset);
    }

    @Override
    public Input subStream(int length, boolean skip) throws IOException {
        return in.subStream(length, skip);
    }

    InputContent replaceType(ASN1Type.Type type) throws IOException {
        return new InputContent(in, type, longForm, length);
    }

    @Override
    public void reset() throws IOException {
        in.reset();
    }
}
