/*
 * Holds a fixed-length bit string packed most significant bit first into bytes, with the unused
 * trailing bits of the last byte kept zero.
 */
package so.security.asn1;

public class BitArray {

	private final byte[] bits;
	private final int length;

	public BitArray(int length, byte[] bits) {
		if( length < 0 )
			throw new IllegalArgumentException("Negative length for BitArray");
		if( bits.length * 8 < length )
			throw new IllegalArgumentException("Byte array too short to represent bit array of given length");

		this.length = length;

		// For length 10: repLength is 2 and unusedBits is 6, and 0xFF << 6 cast to byte is 0xC0,
		// which keeps the top two bits of the second byte. A length of 0 copies nothing.
		int repLength = (length + 7) / 8;
		int unusedBits = (repLength << 3) - length;
		byte bitMask = (byte) (0xFF << unusedBits);

		this.bits = new byte[repLength];
		System.arraycopy(bits, 0, this.bits, 0, repLength);
		if( repLength > 0 ) {
			this.bits[repLength - 1] &= bitMask;
		}
	}



	public BitArray(boolean[] content) {
		length = content.length;
		int len = length + 7 >>> 3;
		bits = new byte[len];

		int pos = 0;
		// mask walks from 0x80 down to 0x01, then moves to the next byte after eight bits.
		int mask = 0x80;
		for( int i = 0; i < length; i++ ) {
			if( content[i] )
				bits[pos] |= mask;

			mask >>= 1;
			if( mask == 0 ) {
				mask = 0x80;
				pos++;
			}
		}
	}



	public byte[] toByteArray() {
		return bits.clone();
	}



	public int getLength() {
		return length;
	}



	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for( int i = 0; i < bits.length - 1; i++ ) {
			int a = bits[i] & 0xFF;
			String s = Integer.toBinaryString(a);
			for( int j = s.length(); j < 8; j++ )
				sb.append('0');
			sb.append(s);

			// Full bytes are printed as 8 digits, with a newline after every eighth byte and a
			// space otherwise.
			if( (i & 7) == 7 )
				sb.append('\n');
			else
				sb.append(' ');
		}

		// number of used bits in the last byte
		int left = bits.length > 0 ? length - ((bits.length - 1) << 3) : 0;
		if( left > 0 ) {
			int a = bits[bits.length - 1] & 0xff;
			// For length 10, left is 2 and the shift keeps the top two bits, so only used bits are
			// printed.
			a = a >>> 8 - left;
			String s = Integer.toBinaryString(a);
			for( int j = s.length(); j < left; j++ )
				sb.append('0');
			sb.append(s);
		}

		return sb.toString();
	}



	public boolean[] toBoolean() {
		boolean[] rval = new boolean[length];
		for( int i = 0; i < length; i++ )
			rval[i] = get(i);
		return rval;
	}



	public boolean get(int index) {
		// Index 10 reads byte 1 with mask 0x20.
		int pos = index >>> 3;
		int bit = index & 7;
		int mask = 1 << 7 - bit;
		return (bits[pos] & mask) != 0;
	}


}
