/*
 * Implements the BER encoding rule as a dispatcher. Each put/get pair for an ASN.1 type forwards
 * to a shared codec obtained from a protected getERValue method and passes this rule along, so
 * nested values are coded with the same rule. Subclasses can override those hook methods to
 * substitute other codecs while keeping the dispatch. Reading starts by wrapping an Input in
 * InputContent, which exposes the current element's identifier; an existing InputContent is reused
 * so the same element is not parsed twice. The tag helpers let callers peek at, check and advance
 * over elements. getRaw, setRaw and ASN1ObjectImpl carry whole encoded elements as byte arrays
 * without decoding them.
 */
package so.security.asn1.x690.ber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Date;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.BitArray;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.Output;
import so.security.asn1.type.AbstractCharacterStringType;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.BooleanType;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.EnumeratedType;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.type.SetOfType;
import so.security.asn1.type.SetType;
import so.security.asn1.type.TaggedType;
import so.security.asn1.type.TimeType;
import so.security.asn1.x690.TagHelper;

public class BerEncodingRule implements ASN1EncodingRule {

    /**
     * The rule has no fields, so a single instance can be shared by all callers and codecs.
     */
    public static final BerEncodingRule INSTANCE = new BerEncodingRule();

    /**
     * Writes an identifier from the type's class id and tag number; the constructed flag is
     * supplied by the caller rather than derived from the type.
     */
    protected void putTag(Output out, ASN1Type type,
            ASN1Type.BuiltinType btype, boolean tConstructed) throws IOException {
        ASN1Type.CLASS asn1Class = type.getAsn1Class();
        int tag = type.getType().getTag().getTag();
        TagHelper.putTag(out, (byte) asn1Class.getId(), tConstructed, tag);
    }

    /**
     * Reusing an InputContent keeps the reader on the element whose header was already read;
     * wrapping a plain Input starts on the next element.
     */
    private InputContent getInputContent(Input in) throws IOException {
        if (in instanceof InputContent) {
            return (InputContent) in;
        }
        return new InputContent(in);
    }

    protected ERValue<BooleanType, Boolean> getERValueBoolean() {
        return BerBoolean.INSTANCE;
    }

    @Override
    public void putBoolean(Output out, BooleanType type, boolean value) throws IOException {
        getERValueBoolean().put(this, out, type, value);
    }

    @Override
    public boolean getBoolean(Input in, BooleanType type) throws IOException {
        return getERValueBoolean().get(this, in, type);
    }

    /**
     * One shared BerInteger serves every number type I, and each call site fixes I, as putInt does
     * with Integer.
     */
    protected <I extends Number> BerInteger<I> getERValueInteger() {
        return BerInteger.INSTANCE;
    }

    @Override
    public <I extends Number> void putInteger(Output out, IntegerType<I> type, int sizeOf, I value) throws IOException {
        BerInteger<I> encoder = getERValueInteger();
        encoder.putInteger(this, out, type, sizeOf, value);
    }

    @Override
    public void putInt(Output out, ASN1Type<Integer> type, int value) throws IOException {
        BerInteger<Integer> encoder = getERValueInteger();
        encoder.putInt(this, out, type, value);
    }

    @Override
    public int getInt(Input in, ASN1Type<Integer> type) throws IOException {
        BerInteger<Integer> encoder = getERValueInteger();
        // The integer codecs take an InputContent directly, so the input is wrapped here, while
        // most other getters hand the plain Input to the codec's get.
        return encoder.getInt(this, getInputContent(in), type);
    }

    @Override
    public <I extends Number> I getInteger(Input in, IntegerType<I> type, int sizeOf) throws IOException {
        BerInteger<I> encoder = getERValueInteger();
        return encoder.getInteger(this, getInputContent(in), type, sizeOf);
    }

    protected BerEnumerated getERValueEnumerated() {
        return BerEnumerated.INSTANCE;
    }

    @Override
    public void putEnumerated(Output out, EnumeratedType type, int value) throws IOException {
        getERValueEnumerated().putInt(this, out, type, value);
    }

    @Override
    public int getEnumerated(Input in, EnumeratedType type) throws IOException {
        return getERValueEnumerated().getInt(this, getInputContent(in), type);
    }

    protected BerBitString getERValueBitString() {
        return BerBitString.INSTANCE;
    }

    protected BerBitStringBA getERValueBitStringBA() {
        return BerBitStringBA.INSTANCE;
    }

    /**
     * Routing through getERValueBitString means a subclass that swaps the bit string codec also
     * changes how bit string content is gathered.
     */
    protected void loadBitStringContent(final Input in, final ByteArrayOutputStream out, final byte[] state, final int len) throws IOException {
        getERValueBitString().loadBitStringContent(in, out, state, len);
    }

    @Override
    public void putBitString(Output out, BitStringType<byte[]> type, byte[] bits) throws IOException {
        getERValueBitString().put(this, out, type, bits);
    }

    @Override
    public byte[] getBitString(Input in, BitStringType<byte[]> type) throws IOException {
        return getERValueBitString().get(this, in, type);
    }

    @Override
    public void putBitStringBA(Output out, BitStringType<BitArray> type, BitArray ba) throws IOException {
        getERValueBitStringBA().put(this, out, type, ba);
    }

    @Override
    public BitArray getBitStringBA(Input in, BitStringType<BitArray> type) throws IOException {
        return getERValueBitStringBA().get(this, in, type);
    }

    protected BerOctetString getERValueOctetString() {
        return BerOctetString.INSTANCE;
    }

    @Override
    public void putOctetString(Output out, ASN1Type<byte[]> type, byte[] bits) throws IOException {
        getERValueOctetString().put(this, out, type, bits);
    }

    @Override
    public byte[] getOctetString(Input in, ASN1Type<byte[]> type) throws IOException {
        return getERValueOctetString().get(this, in, type);
    }


    protected BerNull getERValueNull() {
        return BerNull.INSTANCE;
    }

    @Override
    public void putNull(Output out, ASN1Type<Void> type) throws IOException {
        // NULL carries no value, so null is passed as the value argument.
        getERValueNull().put(this, out, type, null);
    }

    @Override
    public void getNull(Input in, ASN1Type<Void> type) throws IOException {
        getERValueNull().get(this, in, type);
    }

    @Override
    public <V> void putNamedValue(Output out, NamedType<V> type, ASN1Value<V> value) throws IOException {
        // The name adds no bytes of its own; the value is written exactly as its own type encodes
        // it.
        value.encode(this, out);
    }

    @Override
    public <V> ASN1Value<V> getNamedValue(Input in, NamedType<V> type) throws IOException {
        // The underlying type is decoded and then the input must be fully consumed; for example, 5
        // bytes holding a 3-byte element fail because 2 bytes remain.
        ASN1Value<V> rval = type.getAsn1Type().getValue(this, in);
        if (in.available() != 0) {
            throw new IOException("Has additional information after tag");
        }
        return rval;
    }

    protected BerSequence getERValueSequence() {
        return BerSequence.INSTANCE;
    }

    @Override
    public void putSequence(Output out, SequenceType type, ASN1Value[] bits) throws IOException {
        getERValueSequence().put(this, out, type, bits);
    }

    @Override
    public ASN1Value[] getSequence(Input in, SequenceType type) throws IOException {
        return getERValueSequence().get(this, in, type);
    }

    protected <V> BerSequenceOf<V> getERValueSequenceOf() {
        return BerSequenceOf.INSTANCE;
    }

    @Override
    public <V> void putSequenceOf(Output out, SequenceOfType<V> type, ASN1Value<V>[] bits) throws IOException {
        BerSequenceOf<V> encoder = getERValueSequenceOf();
        encoder.put(this, out, type, bits);
    }

    @Override
    public <V> ASN1Value<V>[] getSequenceOf(Input in, SequenceOfType<V> type) throws IOException {
        BerSequenceOf<V> encoder = getERValueSequenceOf();
        return encoder.get(this, in, type);
    }

    protected BerSet getERValueSet() {
        return BerSet.INSTANCE;
    }

    @Override
    public void putSet(Output out, SetType type, ASN1Value[] bits) throws IOException {
        getERValueSet().put(this, out, type, bits);
    }

    @Override
    public ASN1Value[] getSet(Input in, SetType type) throws IOException {
        return getERValueSet().get(this, in, type);
    }

    protected <V> BerSetOf<V> getERValueSetOf() {
        return BerSetOf.INSTANCE;
    }

    @Override
    public <V> void putSetOf(Output out, SetOfType<V> type, ASN1Value<V>[] bits) throws IOException {
        BerSetOf<V> encoder = getERValueSetOf();
        encoder.put(this, out, type, bits);
    }

    @Override
    public <V> ASN1Value<V>[] getSetOf(Input in, SetOfType<V> type) throws IOException {
        BerSetOf<V> encoder = getERValueSetOf();
        return encoder.get(this, in, type);
    }

    protected BerChoice getERValueChoice() {
        return BerChoice.INSTANCE;
    }

    @Override
    public void putChoice(Output out, ChoiceType type, ASN1Value bits) throws IOException {
        getERValueChoice().put(this, out, type, bits);
    }

    @Override
    public ASN1Value getChoice(Input in, ChoiceType type) throws IOException {
        return getERValueChoice().get(this, in, type);
    }

    protected <V> BerTagged<V> getERValueTagged() {
        return BerTagged.INSTANCE;
    }

    @Override
    public <V> void putTagged(Output out, TaggedType<V> type, ASN1Value<V> value) throws IOException {
        BerTagged<V> encoder = getERValueTagged();
        encoder.put(this, out, type, value);
    }


    @Override
    public <V> ASN1Value<V> getTagged(Input in, TaggedType<V> type) throws IOException {
        BerTagged<V> encoder = getERValueTagged();
        return encoder.get(this, in, type);
    }

    protected BerOID getERValueOID() {
        return BerOID.INSTANCE;
    }


    @Override
    public void putOID(Output out, OIDType type, OID value) throws IOException {
        getERValueOID().put(this, out, type, value);
    }

    @Override
    public OID getOID(Input in, OIDType type) throws IOException {
        return getERValueOID().get(this, in, type);
    }

    protected BerTime getERValueTime() {
        return BerTime.INSTANCE;
    }

    @Override
    public void putTime(Output out, TimeType type, Date value) throws IOException {
        getERValueTime().put(this, out, type, value);
    }


    @Override
    public Date getTime(Input in, TimeType type) throws IOException {
        return getERValueTime().get(this, in, type);
    }

    protected BerString getERValueString() {
        return BerString.INSTANCE;
    }

    @Override
    public void putString(Output out, AbstractCharacterStringType type, String value) throws IOException {
        getERValueString().put(this, out, type, value);
    }


    @Override
    public String getString(Input in, AbstractCharacterStringType type) throws IOException {
        return getERValueString().get(this, in, type);
    }

    @Override
    public Input getInputForTag(final Input in) throws IOException {
        return getInputContent(in);
    }

    @Override
    public <V> Input getInputForTag(final Input in, ASN1Type<V> type) throws IOException {
        InputContent ctx = getInputContent(in);
        // The identifier of the current element is compared with the expected type; a mismatch
        // throws, otherwise the same context is returned so the caller decodes from it.
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = type.getType();
        if (!AbstractERValue.typeEquals(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected
                    + " type in stream is " + streemType);
        }
        return ctx;
    }

    @Override
    public Input nextTag(Input in) throws IOException {
        // Leaves the current element's context and wraps the underlying input anew, so the next
        // read sees the following element's header instead of the current one.
        if (in instanceof InputContent) {
            in = ((InputContent) in).getInput();
        }
        return new InputContent(in);
    }

    @Override
    public <V> boolean isTag(Input in, ASN1Type<V> type) throws IOException {
        // This is the same comparison as getInputForTag, but a mismatch is reported as false
        // rather than as an exception.
        InputContent ctx = getInputContent(in);
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = type.getType();
        return AbstractERValue.typeEquals(streemType, expected);
    }

    @Override
    public ASN1Object getASN1Object(Input in) throws IOException {
        // The whole current element is kept as undecoded bytes, so it can later be decoded with
        // any type.
        byte[] raw = getRaw(in);
        return new ASN1ObjectImpl(raw);
    }

    @Override
    public byte[] getRaw(Input in) throws IOException {
        InputContent ctx = getInputContent(in);
        // encodeTo writes the current element into a growable buffer, whose bytes are returned.
        ByteBufferOutputStream out = new ByteBufferOutputStream();
        ctx.encodeTo(out);
        return out.toByteArray();
    }

    @Override
    public void setRaw(Output out, byte[] value) throws IOException {
        Input in = new ByteBufferInput(ByteBuffer.wrap(value));
        // Parsing the tag validates the raw encoding
        getInputContent(in);
        // Leftover bytes mean value holds more than one element, so it is refused before anything
        // reaches out.
        if (in.available() != 0) {
            throw new IOException("Wrong raw format");
        }
        out.write(value);
    }

    /**
     * Holds one encoded element as bytes; decoding happens only when decode is called with a
     * concrete type, using the enclosing rule instance.
     */
    protected class ASN1ObjectImpl implements ASN1Object {

        private final byte[] content;

        private ASN1ObjectImpl(byte[] content) {
            this.content = content;
        }


        @Override
        public byte[] getRaw() {
            // A copy is returned so that callers cannot alter the stored encoding, which equals
            // and hashCode depend on.
            return content.clone();
        }

        @Override
        public <V> ASN1Value<V> decode(ASN1Type<V> type) throws IOException {
            ByteBufferInput in = new ByteBufferInput(ByteBuffer.wrap(content));
            // BerEncodingRule.this is the rule that created the object, so a subclass instance
            // decodes with its own codecs.
            return type.getValue(BerEncodingRule.this, in);
        }

        @Override
        public void encode(ASN1EncodingRule rule, Output out) throws IOException {
            // The stored bytes are BER, so they are written unchanged only for a BerEncodingRule
            // or a subclass of it; any other rule gets an IOException.
            if (!(rule instanceof BerEncodingRule)) {
                throw new IOException("TODO");
            }
            out.write(content);
        }


        @Override
        public String toString() {
            return hex(content);
        }

        @Override
        public boolean equals(Object obj) {
            // Equality is by encoded bytes, which matches hashCode; objects of other types fall
            // back to Object.equals.
            if (obj instanceof ASN1ObjectImpl) {
                ASN1ObjectImpl other = (ASN1ObjectImpl) obj;
                return Arrays.equals(content, other.content);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(content);
        }

    }

    private static String hex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so -1 becomes 255 and prints as
            // "FF".
            int value = buf[i] & 0xFF;
            String s = Integer.toHexString(value).toUpperCase();
            // Single-digit values get a leading zero, so the bytes {0x0A, 0xFF} give "0AFF" rather
            // than "AFF".
            if (s.length() < 2) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
