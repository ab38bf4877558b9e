/*
 * Decodes a BIT STRING into packed bytes and encodes bytes as a BIT STRING with no unused bits. A
 * primitive body goes through loadBitStringContent. A constructed one, definite or indefinite,
 * goes through IR, which feeds every segment to the same loader with one output stream and a
 * shared two-byte state of pending bits. The last partial byte is flushed at the end. The returned
 * array holds the bits left-aligned with zero padding and does not report how many bits are
 * unused.
 */
package so.security.asn1.x690.ber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.BitStringType;
import so.security.asn1.x690.LengthHelper;

public class BerBitString extends AbstractERValue<BitStringType<byte[]>, byte[]> {

    public final static BerBitString INSTANCE = new BerBitString();

    final static AbstractIndefinityReader<BitStringType<byte[]>, byte[]> IR = new AbstractBitStringIndefinityReader<BitStringType<byte[]>, byte[]>() {

        @Override
        protected byte[] get(BerEncodingRule ber, ERValue<BitStringType<byte[]>, byte[]> encoder, BitStringType<byte[]> param, Input in, int len) throws IOException {
            // state[0] counts the unused low bits of the pending byte in state[1]. A value of 0
            // means no byte is pending.
            byte[] state = new byte[2];
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            read(ber, encoder, param, in, len, out, state);
            // Writes out a partial byte still pending after the last segment, with its unused low
            // bits left at zero.
            if(state[0] != 0) {
                out.write(state[1]);
            }
            return out.toByteArray();
        }
    };

    /**
     * The body starts with the count of unused bits in its final byte, followed by the data bytes.
     * A length of 1 is an empty segment.
     */
    protected void loadBitStringContent(Input in, ByteArrayOutputStream out, byte[] state, int len) throws IOException {
        if(len > in.available()) {
            throw new IOException("short read of bit string");
        }
        if(len == 0) {
            throw new IOException("Invalid encoding: zero length bit string");
        }

        in.mark();

        int numOfPadBits = in.get() & 0xff;
        // The unused count may only be 0 to 7, and it must be 0 when there are no data bytes.
        if((numOfPadBits < 0) || (numOfPadBits > 7) || ((len == 1) && (numOfPadBits != 0))) {
            in.unmark(true);
            throw new IOException("Invalid number of padding bits");
        }
        in.unmark(false);

        byte[] retval = new byte[len - 1];
        in.get(retval);
        // final bit should have been masked
        if(numOfPadBits != 0) {
            // Clears the unused bits. For example, an unused count of 3 masks the last byte with
            // 0xF8.
            retval[(len - 2)] &= (0xff << numOfPadBits);
        }

        // With no pending bits, whole bytes are copied. A partial last byte is held back with its
        // unused count, so the next segment can fill it.
        if(state[0] == 0) {// no pending bits from previous segment
            if(numOfPadBits == 0) {
                out.write(retval);
            } else {
                out.write(retval, 0, retval.length - 1);
                state[0] = (byte) numOfPadBits;
                state[1] = retval[retval.length - 1];
            }
        } else {
            // Each new byte is split: its top sh bits fill the pending byte, which is then
            // written, and its low bits start the next pending byte.
            int sh = state[0];
            byte c = state[1]; 	// last byte store in state
            // rem is the number of unused bits left after this segment's bits are appended. Take
            // sh = 3 (5 pending bits) and one data byte with 2 unused bits (6 bits): rem = 3 - 8 +
            // 2 = -3. The loop writes one full byte, and 3 bits stay pending, so state[0] becomes
            // -3 + 8 = 5. That makes 8 + 3 = 11 bits in total.
            int rem = sh - 8 + numOfPadBits;
            int end = (rem > 0) ? retval.length - 1 : retval.length;
            for(int i = 0; i < end; i++) {
                int a = retval[i] & 0xff;
                c |= (a >>> (8 - sh));
                out.write(c);
                c = (byte) (a << sh);
            }
            // When rem > 0, the last byte's bits all fit into the pending byte, so nothing is
            // written for it and rem unused bits remain.
            if(rem > 0) {
                int a = retval[retval.length - 1] & 0xff;
                c |= (a >>> (8 - sh));
                state[0] = (byte) rem;
                state[1] = c;
            } else if(rem == 0) {
                state[0] = 0;
            } else {
                state[0] = (byte) (rem + 8);
                state[1] = c;
            }
        }
    }

    protected byte[] getBitStringContent(Input in, int len) throws IOException {
        byte[] state = new byte[2];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        loadBitStringContent(in, out, state, len);
        if(state[0] != 0) {
            out.write(state[1]);
        }
        return out.toByteArray();
    }

    @Override
    public byte[] getContent(BerEncodingRule ber, Input in, int len, BitStringType<byte[]> params) throws IOException {
        return getBitStringContent(in, len);
    }

    /**
     * A constructed string, definite or not, is read segment by segment.
     */
    @Override
    public byte[] getImpl(BerEncodingRule ber, InputContent ctx, BitStringType<byte[]> param) throws IOException {
        return ctx.getType().isConstructed() ? getConstructed(ber, ctx, param) : super.getImpl(ber, ctx, param);
    }

    @Override
    protected void check(InputContent ctx, BitStringType<byte[]> param) throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        // The constructed flag is ignored because a BIT STRING may be sent primitive or segmented.
        if(!typeEqualsWithoutConstructed(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
    }

    @Override
    protected AbstractIndefinityReader<BitStringType<byte[]>, byte[]> getIndefinityReader(ASN1Type.Type type) throws IOException {
        return IR;
    }

    @Override
    public void put(BerEncodingRule ber, Output out, BitStringType<byte[]> type, byte[] bits) throws IOException {
    	putTag(ber, out, type);
    	// The length counts one extra octet for the unused-bit count. That count is always 0, so
    	// whole bytes are written.
    	LengthHelper.putLength(out, bits.length + 1);
    	out.write((byte)0); //unused bit count
    	out.write(bits, 0, bits.length);
    }

}
