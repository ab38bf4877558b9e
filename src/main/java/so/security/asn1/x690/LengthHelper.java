package so.security.asn1.x690;

import java.io.EOFException;
import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;

import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.Tags;

/**
 * Class for DER helper functions.
 * <p>
 * This class is suitable for all 3 reference ASN.1 encoding rules BER, CER, DER. 
 */
public final class LengthHelper {
	
	/**
	 * Helper.
	 */
	public static final LengthHelper INSTANCE = new LengthHelper();

	
	/**
	 * Computes the length of a subsequent element.
	 * <p>
	 * The input may contain extra data.
	 * <p> 
	 * If the value is positive, its value is a number of bytes.<br> 
	 * If the value is negative, the size is not known, because of an undefinity-form length.<br>
	 * Note that the T element for undefinity-form length is not in the input from the beginning. 
	 * The input to get length is just after T. 
	 *  
	 * @param in Input. Not null.
	 * @return Length of a subsequent element
	 * @throws IOException If cannot read the length.
	 */
	public static long getLength(Input in) throws IOException {
		// The first length octet decides the form: short, long with up to 4 following octets, or
		// 0x80 for indefinite.
		byte firstOctet = in.get();
		int len = getLength(in, firstOctet);
		if (len == -1) {
			// The indefinite length is found by scanning ahead. The mark is released with true,
			// which is taken to restore the position, so the caller still reads the content from
			// the start.
			in.mark();
			try {
				len = computeIndefinityLength(in);
			} finally { in.unmark(true); }
			// The top bit of the long marks an indefinite length; the low bits still hold the
			// measured byte count, including the closing 00 00.
			return len | 0x8000000000000000L;
		}
		return len;
	}
	
	/**
	 * Computes the length of a subsequent element.
	 * <p> 
	 * If the value is positive, its value is a number of bytes.<br> 
	 * If the value is negative, the size is not known, because of an undefinity-form length.<br>
	 * Note that the T element for undefinity-form length is not in the input from the beginning. 
	 * The input to get length is just after T. 
	 *  
	 * @param in Input. Not null.
	 * @param firstOctet The first octet of the length.
	 * @return The length of the octet stream.
	 * @throws IOException 
	 * 	<ul>
	 * 	<li>too big size of the length;</li>
	 * 	<li>too small length-input;</li>
	 * 	</ul>
	 */
	public static int getLength(Input in, byte firstOctet) throws IOException {
		int len = 0xFF & firstOctet;
		// Short form: bit 8 clear, so the octet is the length itself, 0 to 127.
		if ((len & 0x80) == 0) return len;
		final int sizeOfLen = len & 0x7F;
		if (sizeOfLen == 0x00) return -1;
		// More than 4 length octets would not fit in an int.
		if (sizeOfLen > 4) {
			throw new IOException("DerHelper.getLength(): sizeOf(Length)="
					+ sizeOfLen + ", too big.");
		}
		if (sizeOfLen > in.available()) {
			throw new IOException("DerHelper.getLength(): too small size to read length.");
		}
		len = 0;
		for (int i = sizeOfLen; i > 0; i--) {
			len <<= 8;
			len |= (in.get() & 0xFF);
		}
		// Four octets with the top bit set overflow into a negative int, e.g. 84 80 00 00 00; this
		// is rejected instead of being returned as -1 or less.
		if (len < 0) {
			throw new IOException("DerHelper.getLength(): length " + (len & 0xFFFFFFFFL)
					+ ", too big.");
		}
		return len;
	}
	
	/**
	 * Process gets next byte and modifies the prev state of the current position in the input.
	 * <p>
	 * 
	 * @param in
	 * @param prev Not null. There is a current position in <code>in</code> (<code>[0]</code>) and next byte (<code>[1]</code>).
	 * @return The next byte.
	 * @throws IOException
	 */
	private static byte poolNext(Input in, int[] prev) throws IOException {
		int rval = -1;
		// prev[1] of -2 means no byte is buffered. A buffered peek is used up first, so bytes are
		// neither lost nor counted twice.
		if (prev[1] >= 0) {
			rval = prev[1];
			prev[1] = -2;
		} else {
			if (in.available() <= 0) throw new EOFException();
			rval = (in.get() & 0xFF);
		}
		// Counts every consumed byte, whether it came from the buffer or from the input.
		prev[0]++;
		return (byte) rval;
	}
	
	/**
	 * Peeks next byte and modifies the prev state of the current position in the input if necessary.
	 * <p>
	 * 
	 * @param in
	 * @param prev Not null. There is a current position in <code>in</code> (<code>[0]</code>) and next byte (<code>[1]</code>).
	 * @return The next byte.
	 * @throws IOException
	 */
	private static byte peekNext(Input in, int[] prev) throws IOException {
		int rval = -1;
		if (prev[1] >= 0) {
			rval = prev[1];
		} else {
			if (in.available() <= 0) throw new EOFException();
			rval = (in.get() & 0xFF);
			prev[1] = rval;
		}
		return (byte) rval;
	}
	
	/**
	 * Walks nested TLVs until the 00 00 that closes the outermost indefinite element. The deque
	 * holds one entry per open indefinite level. Returns the number of bytes up to and including
	 * that end marker.
	 */
	private static int computeIndefinityLength(final Input in) throws IOException {
		final Deque<Integer> indefSize = new LinkedList<Integer>();
		// next byte is in [1]
		// number of consumed bytes is in [0]
		final int[] working = new int[]{0, -2};
		indefSize.addLast(0);

		while (true) {
			byte t = poolNext(in, working);
			// An end marker is two zero octets; the second is only peeked, so a single 00 tag
			// doesn't consume the next byte.
			if (t == TagHelper.EOC_TAG && peekNext(in, working) == TagHelper.EOC_TAG) {
				Integer iStart = indefSize.pollLast();
				if (iStart == null) {
					throw new IOException("Wrong format");
				}
				// The outermost level is closed. Add 1 for the peeked second zero, which was not
				// consumed.
				if (indefSize.isEmpty()) {
					working[0]++;
					return working[0];
				}
			}

			// A high-tag-number form continues in octets with bit 8 set, up to the last one.
			if ((t & Tags.MASK_TAG) == Tags.MASK_TAG) {
				byte tb;
				do { tb = poolNext(in, working); } while ((tb & 0x80) != 0);
			}

			// Length
			int lenByte = poolNext(in, working) & 0xff;
			if (lenByte == 0x80) {
				// A nested indefinite form opens a new level. It has no value bytes to skip,
				// because its content follows as TLVs.
				indefSize.add(working[0]);
				lenByte = 0;
			} else if (lenByte >= 0x80) {
				final int sizeOf = lenByte & 0x7F;
				if (sizeOf > 4) {
					throw new IOException(
							"DerHelper.computeIndefinityLength(): sizeOf(Length)="
							+ sizeOf + ", too big.");
				}
				if (in.available() < sizeOf) {
					throw new IOException(
							"DerHelper.computeIndefinityLength(): too small size to read length.");
				}
				lenByte = 0;
				for (int i = 0; i < sizeOf; i++) {
					lenByte <<= 8;
					lenByte |= (poolNext(in, working) & 0xFF);
				}
				if (lenByte < 0) {
					throw new IOException(
							"DerHelper.computeIndefinityLength(): length "
							+ (lenByte & 0xFFFFFFFFL) + ", too big.");
				}
			}
			// A byte peeked for the end-marker check is really the first value byte, so it is
			// consumed and counted here instead of being skipped again.
			if (lenByte > 0 && working[1] >= 0) {
				// the peeked byte belongs to the value
				poolNext(in, working);
				lenByte--;
			}
			if (lenByte > in.available()) {
				throw new IOException(
						"DerHelper.computeIndefinityLength(): too small size to read value.");
			}
			// lengthByte == len(data)
			while (lenByte != 0) {
				// skip may return less than asked; the loop keeps going, and a zero return stops
				// it so it can't spin forever.
				int skipped = (int) in.skip(lenByte);
				if (skipped == 0) throw new IOException("Cannot read value");
				working[0] += skipped;
				lenByte -= skipped;
			}
		}
	}
	
	/**
	 * Puts a length of a length
	 * <p>
	 * @param out Not null
	 * @param undefinityForm Is an undefinity form.
	 * @param length If <code>undefinityForm</code> is false.
	 * @throws IOException If cannot write.
	 */
	public static void putLength(Output out, boolean undefinityForm, int length) throws IOException {
		if (undefinityForm) {
			putIndefinityFormLength(out);
		} else {
			putLength(out, length);
		}
	}

	/**
	 * Puts Indefinty form length
	 * @param out Not null
	 * @throws IOException If cannot write.
	 */
	public static void putIndefinityFormLength(Output out)
			throws IOException 
	{
		out.write((byte) 0x80);
	}
		
	
	/**
	 * Puts a definite form length.
	 */
	public static void putLength(Output out, int length) throws IOException {
		int len = 1;
		// Picks the shortest form. For example, 127 is one octet 7F; 200 is 81 C8; 300 is 82 01
		// 2C. A negative length takes the 5-octet branch.
		if ((length & 0xffffff80) == 0) {
			out.write((byte) length);
		} else if ((length & 0xffffff00) == 0) {
			out.write((byte) 0x81);
			out.write((byte) (length & 0xff));
			len = 2;
		} else if ((length & 0xffff0000) == 0) {
			out.write((byte) 0x82);
			out.write((byte) ((length >> 8) & 0xff));
			out.write((byte) (length & 0xff));
			len = 3;
		} else if ((length & 0xff000000) == 0) {
			out.write((byte) 0x83);
			out.write((byte) ((length >> 16) & 0xff));
			out.write((byte) ((length >> 8) & 0xff));
			out.write((byte) (length & 0xff));
			len = 4;
		} else {
			out.write((byte) 0x84);
			out.write((byte) ((length >> 24) & 0xff));
			out.write((byte) ((length >> 16) & 0xff));
			out.write((byte) ((length >> 8) & 0xff));
			out.write((byte) (length & 0xff));
			len = 5;
		}		
	}
	
	private LengthHelper() { }
}
