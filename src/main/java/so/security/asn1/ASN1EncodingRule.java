/*
 * Defines one encoding scheme as paired put and get methods, one pair per ASN.1 kind: each put
 * writes a Java value of the given type to an Output, and the matching get reads it from an Input.
 * AObject hands the rule to its ASN1Type, so one type tree can be written under different rules.
 * Structured kinds (sequence, set, choice, tagged, named) carry their members as ASN1Value
 * wrappers, while simple kinds use plain Java values. Tag-level helpers and raw byte access
 * complete the interface.
 */
package so.security.asn1;

import java.io.IOException;
import java.util.Date;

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

public interface ASN1EncodingRule {
	public void putBoolean(Output out, BooleanType type, boolean value) throws IOException;
	public boolean getBoolean(Input in, BooleanType type) throws IOException;

	public <I extends Number> void putInteger(Output out, IntegerType<I> type, int argByte, I value) throws IOException;
	public <I extends Number> I getInteger(Input in, IntegerType<I> type, int lenByte) throws IOException;

	/**
	 * Unlike putInteger, the int pair works on a plain int for any ASN1Type of Integer.
	 */
	public void putInt(Output out, ASN1Type<Integer> type, int value) throws IOException;
	public int getInt(Input in, ASN1Type<Integer> type) throws IOException;

	public void putEnumerated(Output out, EnumeratedType type, int value) throws IOException;
	public int getEnumerated(Input in, EnumeratedType type) throws IOException;

	/**
	 * Bit strings come in two forms: raw bytes, or a BitArray that also carries an exact bit
	 * count.
	 */
	public void putBitString(Output out, BitStringType<byte[]> type, byte[] value) throws IOException;
	public byte[] getBitString(Input in, BitStringType<byte[]> type) throws IOException;

	public void putBitStringBA(Output out, BitStringType<BitArray> type, BitArray value) throws IOException;
	public BitArray getBitStringBA(Input in, BitStringType<BitArray> type) throws IOException;

	public void putOctetString(Output out, ASN1Type<byte[]> type, byte[] value) throws IOException;
	public byte[] getOctetString(Input in, ASN1Type<byte[]> type) throws IOException;

	/**
	 * NULL carries no value in either direction.
	 */
	public void putNull(Output out, ASN1Type<Void> type) throws IOException;
	public void getNull(Input in, ASN1Type<Void> type) throws IOException;

	public <V> void putNamedValue(Output out, NamedType<V> type, ASN1Value<V> value) throws IOException;
	public <V> ASN1Value<V> getNamedValue(Input in, NamedType<V> type) throws IOException;

	/**
	 * Sequence and set methods take or return one ASN1Value per member, while the -Of forms are
	 * generic over their single element type.
	 */
	public void putSequence(Output out, SequenceType type, ASN1Value[] values) throws IOException;
	public ASN1Value[] getSequence(Input in, SequenceType type) throws IOException;

	public <V> void putSequenceOf(Output out, SequenceOfType<V> type, ASN1Value<V>[] values) throws IOException;
	public <V> ASN1Value<V>[] getSequenceOf(Input in, SequenceOfType<V> type) throws IOException;

	public void putSet(Output out, SetType type, ASN1Value[] values) throws IOException;
	public ASN1Value[] getSet(Input in, SetType type) throws IOException;

	public <V> void putSetOf(Output out, SetOfType<V> type, ASN1Value<V>[] values) throws IOException;
	public <V> ASN1Value<V>[] getSetOf(Input in, SetOfType<V> type) throws IOException;

	public void putChoice(Output out, ChoiceType type, ASN1Value value) throws IOException;
	public ASN1Value getChoice(Input in, ChoiceType type) throws IOException;

	public <V> void putTagged(Output out, TaggedType<V> type, ASN1Value<V> value) throws IOException;
	public <V> ASN1Value<V> getTagged(Input in, TaggedType<V> type) throws IOException;


	public void putOID(Output out, OIDType type, OID value) throws IOException;
	public OID getOID(Input in, OIDType type) throws IOException;

	public void putTime(Output out, TimeType type, Date value) throws IOException;
	public Date getTime(Input in, TimeType type) throws IOException;


	public void putString(Output out, AbstractCharacterStringType type, String value) throws IOException;
	public String getString(Input in, AbstractCharacterStringType type) throws IOException;




	/**
	 * These helpers return an Input, a match flag or an untyped ASN1Object rather than a decoded
	 * value; the second overload also takes the expected ASN1Type.
	 */
	public Input getInputForTag(Input in) throws IOException;

	public <V> Input getInputForTag(Input in, ASN1Type<V> type) throws IOException;

	public Input nextTag(Input in) throws IOException;

	public <V> boolean isTag(Input in, ASN1Type<V> type) throws IOException;

	public ASN1Object getASN1Object(Input in) throws IOException;


	/**
	 * Raw access moves encoded content between streams as byte arrays without going through a
	 * typed value.
	 */
	public byte[] getRaw(Input in) throws IOException;
	public void setRaw(Output out, byte[] raw) throws IOException;
}
