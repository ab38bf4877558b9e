/*
 * Restricted character string type that converts between String and bytes through one Charset
 * fixed at construction; subclasses choose the tag and charset, and optional min/max bounds go to
 * the parent.
 */
package so.security.asn1.type;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

public class EncodingCharacterStringType extends AbstractRestrictedCharacterStringType {

    private final Charset encoder;

    public EncodingCharacterStringType(ASN1Type.Type type, Charset encoding) {
        this(null, type, encoding);
    }

    public EncodingCharacterStringType(ASN1Type.Type type, Charset encoding, int min, int max) {
        this(null, type, encoding, min, max);
    }

    public EncodingCharacterStringType(String name, ASN1Type.Type type, Charset encoding) {
        super(name, type);
        this.encoder = encoding;
    }

    public EncodingCharacterStringType(String name, ASN1Type.Type type, Charset encoding, int min, int max) {
        super(name, type, min, max);
        this.encoder = encoding;
    }

    @Override
    public byte[] encode(String value) throws IOException {
        // Charset.encode replaces unmappable characters instead of throwing, so with ASCII an
        // accented letter becomes a replacement byte; copying just remaining() bytes leaves out
        // the buffer's spare capacity.
        ByteBuffer encode = encoder.encode(value);
        int len = encode.remaining();
        byte[] buf = new byte[len];
        encode.get(buf);
        return buf;
    }

    @Override
    public String decode(byte[] encoded) throws IOException {
        // Decoding likewise substitutes the replacement character for malformed input rather than
        // failing.
        CharBuffer decoded = encoder.decode(ByteBuffer.wrap(encoded));
        int len = decoded.remaining();
        char[] buf = new char[len];
        decoded.get(buf);
        return new String(buf);
    }
}
