/*
 * Decodes a BIT STRING into a BitArray with its exact bit length and encodes one with trailing
 * zero bits trimmed. Decoding works as in BerBitString: the loader fills an output stream and a
 * two-byte pending state, whether there is one primitive body or several segments handled by IR.
 * The bit length is then taken from the byte count and the unused bits of the final byte. Encoding
 * works out the unused-bit count from the trimmed length.
 */
package so.security.asn1.x690.ber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.BitArray;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.BitStringType;
import so.security.asn1.x690.LengthHelper;

public class BerBitStringBA extends AbstractERValue<BitStringType<BitArray>, BitArray> {

    public final static BerBitStringBA INSTANCE = new BerBitStringBA();

    final static AbstractIndefinityReader<BitStringType<BitArray>, BitArray> IR = new AbstractBitStringIndefinityReader<BitStringType<BitArray>, BitArray>() {

        @Override
        protected BitArray get(BerEncodingRule ber, ERValue<BitStringType<BitArray>, BitArray> encoder, BitStringType<BitArray> param, Input in, int len) throws IOException {
            byte[] state = new byte[2];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            read(ber, encoder, param, in, len, out, state);
            if(state[0] != 0) {
                out.write(state[1]);
            }
            byte[] bits = out.toByteArray();
            // After the flush, state[0] still holds the unused bits of the last byte. For example,
            // 2 bytes with 5 unused give 16 - 5 = 11 bits.
            int length = (bits.length == 0) ? 0 : (bits.length << 3) - state[0];
            return new BitArray(length, bits);
        }
    };

    @Override
    public BitArray getContent(BerEncodingRule ber, Input in, int len, BitStringType<BitArray> params) throws IOException {
        // An empty or negative length gives null here rather than an error.
        if(len <= 0) {
            return null;
        }

        byte[] state = new byte[2];

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ber.loadBitStringContent(in, out, state, len);
        if(state[0] != 0) {
            out.write(state[1]);
        }
        byte[] bits = out.toByteArray();
        int length = (bits.length == 0) ? 0 : (bits.length << 3) - state[0];
        return new BitArray(length, bits);
    }

    /**
     * A constructed string, definite or not, is read segment by segment.
     */
    @Override
    public BitArray getImpl(BerEncodingRule ber, InputContent ctx, BitStringType<BitArray> param) throws IOException {
        return ctx.getType().isConstructed() ? getConstructed(ber, ctx, param) : super.getImpl(ber, ctx, param);
    }

    @Override
    protected void check(InputContent ctx, BitStringType<BitArray> param) throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        if(!typeEqualsWithoutConstructed(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
    }

    @Override
    protected AbstractIndefinityReader<BitStringType<BitArray>, BitArray> getIndefinityReader(ASN1Type.Type type) throws IOException {
    	return IR;
    }

    @Override
    public void put(BerEncodingRule ber, Output out, BitStringType<BitArray> type, BitArray ba) throws IOException {
    	byte[] bits = ba.toByteArray();
        int length = ba.getLength();
        int len = bits.length;
        // For example, a 10-bit array in 2 bytes has 16 - 10 = 6 unused bits.
        int unusedBits = (bits.length << 3) - length;

        //trimming ending zeros
        while(len > 0 && ((bits[len-1] & (1 << unusedBits)) == 0)) {
            length--;
            unusedBits++;
            if(unusedBits == 8) {
                unusedBits = 0;
                len--;
            }
        }

    	putTag(ber, out, type);
    	// One extra octet for the unused-bit count. Bytes past the trimmed length are not written.
    	LengthHelper.putLength(out, len + 1);
    	out.write((byte)unusedBits);
    	if(len > 0) {
    		out.write(bits, 0, len);
    	}
    }

}
