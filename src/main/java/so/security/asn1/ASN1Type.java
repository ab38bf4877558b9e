/*
 * Describes an ASN.1 type to the codec: its name, tag and class, whether it is constructed, the
 * Java value class it maps to, and how to encode or decode a value under a given rule. The nested
 * enums supply the universal tags and the standard types built on them. The Tag and Type
 * interfaces they implement let tags and types be handled uniformly.
 */
package so.security.asn1;

import java.io.IOException;

public interface ASN1Type<V> {
	String getName();
	Type getType();
	CLASS getAsn1Class();
	boolean isConstructed();
	Class<V> getValueClass();
	Class<? extends ASN1Value<V>> getASN1ValueClass();
	ASN1Value<V> getASN1Value();
	ASN1Value<V> getValue(ASN1EncodingRule encodingRule, Input in) throws IOException;
	ASN1Value<V> getValue(V value) throws IOException;
	void encode(ASN1EncodingRule encodingRule, Output out, V value) throws IOException;
	void decode(ASN1EncodingRule encodingRule, Input in, V value) throws IOException;

	public static enum CLASS {
		/**
		 * The ids are the values of the two class bits at the top of an identifier octet, hence
		 * the steps of 0x40.
		 */
		UNIVERSAL(0x00),
		APPLICATION(0x40),
		CONTEXT(0x80),
		PRIVATE(0xC0);
		private final int id;
		CLASS(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}

	/**
	 * Universal tag numbers; those of 31 and above need the multi-octet identifier form, so isLongTag() is true for them.
	 */
	public static enum Universal implements Tag {
		EOC(0),
		BOOLEAN(1),
		INTEGER(2),
		BIT_STRING(3),
		OCTET_STRING(4),
		NULL(5),
		OID(6),
		ENUMERATED(10),
		UTF8_STRING(12),
		TIME(14),
		SEQUENCE(16),
		SET(17),
		NUMERIC_STRING(18),
		PRINTABLE_STRING(19),
		T61_STRING(20),
		VIDEOTEX_STRING(21),
		IA5_STRING(22),
		UTC_TIME(23),
		GENERALIZED_TIME(24),
		VISIBLE_STRING(26),
		GENERAL_STRING(27),
		UNIVERSAL_STRING(28),
		BMP_STRING(30),
		DATE(31),
		TIME_OF_DAY(32),
		DATE_TIME(33),
		DURATION(34)
		;

		private final int id;

		Universal(int id) {
			this.id = id;
		}

		public int getTag() {
			return id;
		}

		@Override
		public boolean isLongTag() {
			return id >= 31;
		}
	}

	/**
	 * Pairs each universal tag with a primitive or constructed form; every entry reports the
	 * UNIVERSAL class.
	 */
	public static enum BuiltinType implements Type {
		EOC(Universal.EOC, false),
		BOOLEAN(Universal.BOOLEAN, false),
		INTEGER(Universal.INTEGER, false),
		BIT_STRING(Universal.BIT_STRING, false),
		/**
		 * Bit and octet strings get a second, constructed entry on the same tag, so the tag number
		 * alone does not pick one entry.
		 */
		BIT_STRING_CON(Universal.BIT_STRING, true),
		OCTET_STRING(Universal.OCTET_STRING, false),
		OCTET_STRING_CON(Universal.OCTET_STRING, true),
		NULL(Universal.NULL, false),
		OID(Universal.OID, false),
		ENUMERATED(Universal.ENUMERATED, false),
		UTF8_STRING(Universal.UTF8_STRING, false),
		TIME(Universal.TIME, false),
		SEQUENCE(Universal.SEQUENCE, true),
		/**
		 * SEQUENCE and SEQUENCE_OF share tag 16 and the constructed form, as do SET and SET_OF
		 * with 17, so tag and form do not tell them apart.
		 */
		SEQUENCE_OF(Universal.SEQUENCE, true),
		SET(Universal.SET, true),
		SET_OF(Universal.SET, true),
		NUMERIC_STRING(Universal.NUMERIC_STRING, false),
		PRINTABLE_STRING(Universal.PRINTABLE_STRING, false),
		T61_STRING(Universal.T61_STRING, false),
		VIDEOTEX_STRING(Universal.VIDEOTEX_STRING, false),
		IA5_STRING(Universal.IA5_STRING, false),
		UTC_TIME(Universal.UTC_TIME, false),
		GENERALIZED_TIME(Universal.GENERALIZED_TIME, false),
		VISIBLE_STRING(Universal.VISIBLE_STRING, false),
		GENERAL_STRING(Universal.GENERAL_STRING, false),
		UNIVERSAL_STRING(Universal.UNIVERSAL_STRING, false),
		BMP_STRING(Universal.BMP_STRING, false),
		DATE(Universal.DATE, false),
		TIME_OF_DAY(Universal.TIME_OF_DAY, false),
		DATE_TIME(Universal.DATE_TIME, false),
		DURATION(Universal.DURATION, false),
		DURATION_EQUIVALENT(Universal.DATE_TIME, true)
		;

		private final Tag tag;
		private final boolean constructed;

		private BuiltinType(Tag tag, boolean constructed) {
			this.tag = tag;
			this.constructed = constructed;
		}

		public Tag getTag() {
			return tag;
		}

		public boolean isPrimitive() {
			return !constructed;
		}

		public boolean isConstructed() {
			return constructed;
		}

		public CLASS getAsn1Class() {
			return CLASS.UNIVERSAL;
		}

		/**
		 * Only the primitive tag-0 entry, EOC, answers true.
		 */
		@Override
		public boolean isEOC() {
			return tag.getTag() == 0 && !isConstructed();
		}
	}

	public static interface Tag {
		int getTag();
		boolean isLongTag();
	}

	/**
	 * Implemented here by BuiltinType, where isPrimitive and isConstructed always return opposite
	 * values.
	 */
	public static interface Type {
		Tag getTag();
		boolean isPrimitive();
		boolean isConstructed();
		CLASS getAsn1Class();
		boolean isEOC();
	}
}
