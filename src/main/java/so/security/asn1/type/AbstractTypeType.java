package so.security.asn1.type;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.x690.TagHelper;
import so.security.asn1.x690.der.DerEncodingRule;

/**
 * Basic implementation of {@link ASN1Type} interface.
 * 
 * @param <V>
 */
public abstract class AbstractTypeType<V> implements ASN1Type<V> {
    private final Class<V> clazz;
    private final String name;
    private final ASN1Type.Type myType;

    protected AbstractTypeType(Class<V> clazz, String name, Type type) {
        this.clazz = clazz;
        this.name = name;
        this.myType = type;
    }

    protected AbstractTypeType(Class<V> clazz, String name, ASN1Type type) {
        this(clazz, name, type.getType());
    }

    protected AbstractTypeType(Class<V> clazz, String name, ASN1Type.CLASS asn1Clazz, boolean constructed, int tag) {
        this(clazz, name, TagHelper.getType(asn1Clazz, constructed, tag));
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ASN1Type.Type getType() {
        return this.myType;
    }

    @Override
    public ASN1Type.CLASS getAsn1Class() {
        return this.myType.getAsn1Class();
    }

    @Override
    public boolean isConstructed() {
        return this.myType.isConstructed();
    }

    @Override
    public Class<V> getValueClass() {
        return this.clazz;
    }

    /**
     * Create value of this type and decode it form {@code in};
     * 
     * @param encodingRule
     * @param in
     * @return
     * @throws IOException
     */
    @Override
    public final ASN1Value<V> getValue(ASN1EncodingRule encodingRule, Input in) throws IOException {
        // Only this path freezes the decoded value; the value built by getValue(V) below stays
        // unfrozen.
        ASN1Value<V> value = this.getASN1Value();
        value.decode(encodingRule, in);
        value.freeze();
        return value;
    }

    /**
     * Create ASN1Value for {@code value}
     * 
     * @param value
     * @return
     * @throws IOException
     */
    @Override
    public final ASN1Value<V> getValue(V value) throws IOException {
        ASN1Value<V> asnv = this.getASN1Value();
        asnv.setValue(value);
        return asnv;
    }

    /**
     * Encode {@code value} into {@code out} using {@code encodingRule}
     * 
     * @param encodingRule
     * @param out
     * @param value
     * @throws IOException
     */
    @Override
    public void encode(ASN1EncodingRule encodingRule, Output out, V value) throws IOException {
        this.getValue(value).encode(encodingRule, out);
    }

    /**
     * Decode {@code value} from {@code in} using {@code encodingRule}
     * 
     * @param encodingRule
     * @param in
     * @param value
     * @throws IOException
     */
    @Override
    public void decode(ASN1EncodingRule encodingRule, Input in, V value) throws IOException {
        this.getValue(value).decode(encodingRule, in);
    }

    /**
     * Decode value form {@code in} using {@code encodingRule}.
     * 
     * @param encodingRule
     * @param in
     * @return
     * @throws IOException
     */
    public final V decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
        // A whole-input decode: bytes left after one complete value fail as "Extra data" rather
        // than being dropped.
        ASN1Value<V> value = this.getValue(encodingRule, in);
        if (in.available() > 0) {
            throw new IOException("Extra data");
        }
        return value.getValue();
    }

    /**
     * Decode value form {@code in} using {@code encodingRule}. All data from
     * {@code in} stream is read.
     * 
     * @param encodingRule
     * @param in
     * @return
     * @throws IOException
     */
    public final V decode(ASN1EncodingRule encodingRule, InputStream in) throws IOException {
        Input input;
        // An Input is used as is; any other stream is read to end of stream into memory first, so
        // a stream that never ends never returns.
        if (in instanceof Input) {
            input = (Input) in;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int len = in.read(buf);
            while (len != -1) {
                // A read of zero bytes is not end of stream; wait briefly and retry. An interrupt
                // is swallowed, so the loop keeps reading.
                if (len == 0) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                    }
                } else {
                    baos.write(buf, 0, len);
                }
                len = in.read(buf);
            }
            buf = baos.toByteArray();
            // Buffered bytes are wrapped without copying, so the available() check above sees
            // exactly what was read.
            input = new ByteBufferInput(ByteBuffer.wrap(buf));
        }
        return this.decode(encodingRule, input);
    }

    /**
     * Decode value from {@code content} using {@code encodingRule}
     * 
     * @param encodingRule
     * @param content
     * @return
     * @throws IOException
     */
    public final V decode(ASN1EncodingRule encodingRule, byte[] content) throws IOException {
        // The array is wrapped, not copied; changing it during decoding changes what is decoded.
        return this.decode(encodingRule, new ByteBufferInput(ByteBuffer.wrap(content)));
    }

    /**
     * Decode value form {@code in} using {@link DerEncodingRule}.
     * 
     * @param in
     * @return
     * @throws IOException
     */
    public final V derDeccode(Input in) throws IOException {
        // The name is misspelled; it is kept as it stands because callers bind to it.
        return this.decode(DerEncodingRule.INSTANCE, in);
    }

    /**
     * Decode value form {@code in} using {@link DerEncodingRule}.
     * 
     * @param in
     * @return
     * @throws IOException
     */
    public final V derDecode(InputStream in) throws IOException {
        return this.decode(DerEncodingRule.INSTANCE, in);
    }

    /**
     * Decode value from {@code content} using {@link DerEncodingRule}
     * 
     * @param content
     * @return
     * @throws IOException
     */
    public final V derDecode(byte[] content) throws IOException {
        return this.decode(DerEncodingRule.INSTANCE, content);
    }

    @Override
    public String toString() {
        return this.getName();
    }

}
