package so.security.asn1.x690;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.Tags;
import so.util.concurrent.Builder;
import so.util.concurrent.LazyConcurrentHashMap;

/**
 * Class encodes, decodes and represents en/decoded types.
 * <p>
 * Types are cached, so an identifier octet (or a long tag) always maps to the same
 * {@linkplain ASN1Type.Type} instance.
 */
public final class TagHelper {
	/**
	 * Represent end of contents tag.
	 * <code>0B 0000 0</code><code>000</code>.
	 */
	static final byte EOC_TAG = 0;

	/**
	 * Represents a base asn1 tag.
	 */
	private static class TagImpl implements ASN1Type.Tag {
		/** A tag parameter. */
		private final int tag;

		/**
		 * Constructor.
		 *
		 * @param tag
		 *            Not negative - fits in <code>5</code> bits.
		 */
		TagImpl(final int tag) {
			// The value is not checked, but it is expected to be below 31 so it fits the 5 tag
			// bits of the identifier octet.
			this.tag = tag;
		}

		@Override
		public int getTag() {
			return tag;
		}

		@Override
		public boolean isLongTag() {
			return false;
		}

		@Override
		public String toString() {
			return Integer.toString(tag);
		}
	}

	/**
	 * ASN.1's long tag.
	 */
	private static class LongTagImpl implements ASN1Type.Tag {
		/** A tag parameter. */
		private final int tag;

		/**
		 * Constructor.
		 *
		 * @param tag
		 *            Unrestricted value.
		 */
		LongTagImpl(final int tag) {
			this.tag = tag;
		}

		@Override
		public int getTag() {
			return tag;
		}

		@Override
		public boolean isLongTag() {
			return true;
		}

		@Override
		public String toString() {
			return Integer.toString(tag);
		}
	}

	/**
	 * ASN.1 type made of a class, a constructed flag and a tag.
	 */
	private static class TypeImpl implements ASN1Type.Type {
		/** A class of the type. */
		private final ASN1Type.CLASS asn1Class;
		/** A constructed flag. */
		private final boolean constructed;
		/** A tag of the type. */
		private final ASN1Type.Tag tag;

		/**
		 * Constructor.
		 *
		 * @param asn1Class
		 *            Class.
		 * @param constructed
		 *            Constructed.
		 * @param tag
		 *            Tag.
		 */
		TypeImpl(final ASN1Type.CLASS asn1Class, final boolean constructed,
				final ASN1Type.Tag tag) {
			this.asn1Class = asn1Class;
			this.constructed = constructed;
			this.tag = tag;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder("[");
			if (asn1Class != ASN1Type.CLASS.UNIVERSAL) sb.append(asn1Class).append(" ");
			if (constructed) {
				sb.append("C ");
			}
			sb.append(tag).append(']');
			return sb.toString();
		}

		@Override
		public ASN1Type.Tag getTag() {
			return tag;
		}

		@Override
		public boolean isPrimitive() {
			return !constructed;
		}

		@Override
		public boolean isConstructed() {
			return constructed;
		}

		@Override
		public ASN1Type.CLASS getAsn1Class() {
			return asn1Class;
		}

		@Override
		public boolean isEOC() {
			if (asn1Class == ASN1Type.CLASS.UNIVERSAL && !constructed) {
				// EOC is only universal, primitive tag 0 in the short form.
				return tag.isLongTag() ? false : tag.getTag() == 0;
			}
			return false;
		}
	}

	/**
	 * Builds a type from the first identifier octet.
	 */
	static class ByteBuilderImpl implements Builder<Byte, ASN1Type.Type> {

		@Override
		public ASN1Type.Type make(Byte key) throws Exception {
			// Bits 8-7 give the class, bit 6 the constructed flag and bits 5-1 the tag. For
			// example, 0x30 is universal, constructed, tag 16.
			final byte t = key;
			int clazz = t & Tags.MASK_CLASS;
			clazz >>= 6;
			boolean constructed = (t & Tags.MASK_PC) != 0;
			final int iTag = (t & Tags.MASK_TAG);

			final ASN1Type.CLASS asn1Class = ASN1Type.CLASS.values()[clazz];
			ASN1Type.Tag tag = null;

			// A known universal tag with a matching constructed flag returns the shared
			// BuiltinType, so equal octets give that same instance.
			if (asn1Class == ASN1Type.CLASS.UNIVERSAL) {
				ASN1Type.Universal[] values = ASN1Type.Universal.values();
				for (ASN1Type.Universal u : values) {
					if (u.getTag() == iTag) {
						tag = u;
						break;
					}
				}
				if (tag != null) {
					ASN1Type.BuiltinType[] bts = ASN1Type.BuiltinType.values();
					for (ASN1Type.BuiltinType bt : bts) {
						if (bt.getTag().getTag() == iTag
								&& bt.isConstructed() == constructed)
							return bt;
					}
				}
			}

			if (tag == null) tag = new TagImpl(iTag);
			return new TypeImpl(asn1Class, constructed, tag);
		}
	}

	/**
	 * Builds a long-tag type for a fixed class and constructed flag.
	 */
	static class IntBuilderImpl implements Builder<Integer, ASN1Type.Type> {
		/** The class. */
		private final ASN1Type.CLASS asn1Class;

		/** Constructed or not. */
		private final boolean constructed;

		/**
		 *
		 * @param t
		 *            Class and the constructed bit ('00000 CCP', class bits CC, constructed bit P).
		 */
		IntBuilderImpl(final int t) {
			// The index is laid out as 'CCP'. For example, 5 is class index 2 and constructed.
			int cl = (t >> 1) & 0b11;
			asn1Class = ASN1Type.CLASS.values()[cl];
			constructed = (t & 1) != 0;
		}

		@Override
		public ASN1Type.Type make(Integer key) throws Exception {
			return new TypeImpl(asn1Class, constructed, new LongTagImpl(key));
		}

	}

	/**
	 * Map of the <code>Byte</code> tags to <code>Type</code> for 1st byte (without long tag).
	 * <p>
	 * Java byte type is a "signed" type.
	 */
	private static final LazyConcurrentHashMap<Byte, ASN1Type.Type> TAGS = new LazyConcurrentHashMap<>(
			new ByteBuilderImpl());

	/**
	 * List of maps of the <code>Integer</code> tags to <code>Type</code>.
	 * <p>
	 * The list expects <b>2bit-class << 1 | [constructed]</b> ('00000 CCP').
	 */
	private static final List<LazyConcurrentHashMap<Integer, ASN1Type.Type>> I_TAGS = new ArrayList<LazyConcurrentHashMap<Integer, ASN1Type.Type>>();

	static {
		// 8 maps, one for each mix of 2-bit class and constructed flag.
		for (int i = 0; i < 8; i++) {
			I_TAGS.add(new LazyConcurrentHashMap<>(new IntBuilderImpl(
					i)));
		}
	}

	/**
	 * Gets an ASN.1 class-constructed-tag type by the first octet.
	 *
	 * @param t
	 *            Value of the first octet.
	 * @return The ASN1Type.Type for the first octet. Not null.
	 */
	private static ASN1Type.Type getAsn1Type(final byte t) {
		return TAGS.getAndCreateIfAbsent(t);
	}


	private static ASN1Type.Type getAsn1Type(final byte t, int tag) {
		// class and constructed bits of the first octet select the map
		int pos = (t & 0xff) >>> 5;
		final LazyConcurrentHashMap<Integer, ASN1Type.Type> v = I_TAGS.get(pos);
		return v.getAndCreateIfAbsent(tag);
	}

	/**
	 * Method to get an <code>ASN1Type</code>, including long tags.
	 *
	 * @param asn1Class
	 *            Not null. ASN1Class;
	 * @param constructed
	 *            Constructed bit or not;
	 * @param tag
	 *            Not negative. Tag value.
	 * @return Instance of ASN1Type.Type.
	 */
	public static ASN1Type.Type getType(final ASN1Type.CLASS asn1Class,
			final boolean constructed, final int tag) {
		// Tags 0 to 30 fit in the first octet. 31 and above, and negative tags, use the long-tag
		// maps, so one tag number can have two cached instances.
		if (tag >= 0 && tag < 31) {
			// The class id is expected to already be shifted into bits 8-7.
			byte t = (byte) (asn1Class.getId() | tag);
			if (constructed) t |= Tags.CONSTRUCTED;
			return getAsn1Type(t);
		} else {
			int pos = (asn1Class.getId()) >>> 5;
			if (constructed) pos |= 0b1;
			final LazyConcurrentHashMap<Integer, ASN1Type.Type> v = I_TAGS.get(pos);
			return v.getAndCreateIfAbsent(tag);
		}
	}

	/**
	 * Loads Type (T) for X.690 (DER).
	 *
	 * @param in
	 *            <code>Input</code> to read.
	 * @return <code>Type</code> for an element.
	 * @throws IOException
	 *             Usual exceptions.
	 */
	public static ASN1Type.Type loadTag(final Input in) throws IOException {
		byte t = in.get();
		int tag = t & Tags.MASK_TAG;

		// A low five-bit field of 0x1F means the tag number follows in base-128 octets.
		if (tag != Tags.MASK_TAG) return getAsn1Type(t);

		tag = load7bitInt(in);
		return getAsn1Type(t, tag);
	}

	/**
	 * Decodes a 7-bit int.
	 *
	 * @param in
	 *            Input. Not null.
	 * @return Decoded int.
	 * @throws IOException
	 *             If the tag is too long.
	 */
	private static int load7bitInt(Input in) throws IOException {
		int max = 5, rval = 0;

		byte octet = in.get();
		for (; (octet & 0x80) != 0; octet = in.get()) {
			rval <<= 7;
			rval |= octet & 0x7f;
			// Stops after about 6 continuation octets. More bits than that overflow the int.
			if (max-- <= 0) throw new IOException("Too long tag");
		}
		// the last octet has no continuation bit
		rval <<= 7;
		rval |= octet & 0x7f;

		return rval;
	}

	/**
	 * @param out Not null
	 * @param tag
	 * @throws IOException
	 */
	public static void putTag(Output out, byte tag) throws IOException {
		out.write(tag);
	}

	/**
	 * Puts a type to the output.
	 *
	 * @param out Not null.
	 * @param clazz
	 *            A class.
	 * @param constructed
	 *            Constructed flag.
	 * @param tag
	 *            Tag;
	 * @throws IOException If cannot write.
	 */
	public static void putTag(Output out, byte clazz, boolean constructed, int tag)
			throws IOException {
		if (tag >= 0 && tag < 31) {
			byte t = (byte) (clazz | tag);
			if (constructed) t |= Tags.CONSTRUCTED;
			putTag(out, t);
		} else {
			byte t = (byte) (clazz | Tags.MASK_TAG);
			if (constructed) t |= Tags.CONSTRUCTED;
			out.write(t);
			save7bitInt(out, tag);
		}
	}

	/**
	 * Encodes a 7-bit int.
	 *
	 * @param out Not null.
	 * @param val
	 *            Value.
	 * @throws IOException
	 *             If cannot write.
	 */
	private static void save7bitInt(Output out, int val) throws IOException {
		int rest = val, max = 0;
		// Counts the 7-bit groups. A value of 0 gives no groups and writes nothing.
		while (rest != 0) {
			rest >>>= 7;
			++max;
		}
		for (int shift = (max - 1) * 7; shift >= 0; shift -= 7) {
			byte b;
			if (shift > 0) {
				// Every group but the last sets bit 8 as a continuation flag. For example, 200 is
				// written as 81 48.
				b = (byte) (0x80 | ((val >>> shift) & 0x7f));
			} else {
				b = (byte) (val & 0x7f);
			}
			out.write(b);
		}
	}

	/**
	 * Attends to get <i>end-of content</i>.
	 *
	 * @param in Input. Not null.
	 * @param tag 1st byte
	 * @throws IOException If cannot read.
	 * @return <tt>true</tt> if T-L-V is 00-00-.
	 */
	public static boolean isEOC(final Input in, final byte tag) throws IOException {
		// Only peeks the second octet, then restores the position, so the caller still sees the
		// full 00 00 in the input.
		if (Tags.isEOC(tag) && in.available() != 0) {
			in.mark();
			try { return (in.get() == EOC_TAG); }
			finally { in.unmark(true); }
		}
		return false;
	}

	private TagHelper() { }

}
