/*
 * Holds a type/value pair of printable strings encoded as a two-component ASN.1 sequence, with
 * type limited to 1..8 characters and value to 1..128. MyType declares the components in that
 * order; MyValue's getValues hands the fields out in the same order for encoding, and decodeValue
 * reads them back by index from the shared iterator. Decoding either refills an existing instance
 * or builds a new one. Every change to the fields, whether through a setter or decodeValue, first
 * calls canModify.
 */
package so.security.x509.x400;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.SequenceType;

/**
 * Represents ASN.1 BuiltInDomainDefinedAttribute type:
 * BuiltInDomainDefinedAttribute ::= SEQUENCE {
 * 	type PrintableString(1..8),
 * 	value PrintableString(1..128),
 * }
 */
public class BuiltInDomainDefinedAttribute
	extends AbstractSeqObject<BuiltInDomainDefinedAttribute>{

	private static final String T_NAME = "BuiltInDomainDefinedAttribute";

	/**
	 * Used as the maximum length of the type component; the minimum of 1 puts an empty string
	 * outside the declared range.
	 */
	private static final int UB_DOMAIN_DEFINED_ATTRIBUTE_TYPE_LENGTH = 8;
	private static final int UB_DOMAIN_DEFINED_ATTRIBUTE_VALUE_LENGTH = 128;

	public static final ASN1Type<BuiltInDomainDefinedAttribute> BUILT_IN_DOMAIN_DEFINED_ATTRIBUTE_TYPE = new MyType();

	private static class MyType
		extends AbstractSeqObject.AbstractMyType<BuiltInDomainDefinedAttribute>{

		MyType(){
			this(T_NAME);
		}

		MyType(String name){
			// Component order here fixes the indexes 0 and 1 used in decodeValue and the array
			// order in getValues; reordering one without the others would swap type and value.
			super(BuiltInDomainDefinedAttribute.class, name,
				AbstractComponentsASN1Type.comp("type", new PrintableStringType(1, UB_DOMAIN_DEFINED_ATTRIBUTE_TYPE_LENGTH)),
				AbstractComponentsASN1Type.comp("value", new PrintableStringType(1, UB_DOMAIN_DEFINED_ATTRIBUTE_VALUE_LENGTH))
			);
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<BuiltInDomainDefinedAttribute>, BuiltInDomainDefinedAttribute>> getASN1ValueClassImpl(){
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<BuiltInDomainDefinedAttribute>, BuiltInDomainDefinedAttribute> getASN1ValueImpl(){
			return new MyValue(this);
		}

	}

	private static class MyValue
		extends AbstractSeqObject.AbstractMyValue<MyType, BuiltInDomainDefinedAttribute>{

		MyValue(MyType type){
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, BuiltInDomainDefinedAttribute value)
			throws IOException{
			// Array positions follow the component order: type at 0, value at 1.
			return new Object[] {value.type, value.value};
		}

		@Override
		protected BuiltInDomainDefinedAttribute decodeValue(ASN1EncodingRule encodingRule, BuiltInDomainDefinedAttribute value, SequenceType seqType, ListIterator<ASN1Value> it)
			throws IOException{
			// Both reads advance the same iterator, so type must be read before value.
			String type = seqType.get(String.class, 0, false, it);
			String strValue = seqType.get(String.class, 1, true, it);
			// With an existing instance it is updated in place after canModify; with null a new
			// instance is built. Either way the filled instance is returned.
			if(value != null){
				value.canModify();
				value.type = type;
				value.value = strValue;
			}else{
				value = new BuiltInDomainDefinedAttribute(type, strValue);
			}
			return value;
		}

	}


	/**
	 * Both fields stay null after the no-argument constructor until set or decoded.
	 */
	private String type;
	private String value;

	public BuiltInDomainDefinedAttribute(){
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTE_TYPE);
	}

	/**
	 * @param type PrintableString
	 * @param value PrintableString
	 */
	public BuiltInDomainDefinedAttribute(String type, String value){
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTE_TYPE);
		this.type = type;
		this.value = value;
	}

	public BuiltInDomainDefinedAttribute(Input in) throws IOException{
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTE_TYPE, in);
	}

	public BuiltInDomainDefinedAttribute(ASN1EncodingRule encodingRule, Input in) throws IOException{
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTE_TYPE, encodingRule, in);
	}

	@Override
	public BuiltInDomainDefinedAttribute copy() throws IOException{
		// The copy gets the same String references; Strings are immutable, so later setter calls
		// on either object do not affect the other.
		return new BuiltInDomainDefinedAttribute(type, value);
	}

	@Override
	protected void visitInner(final AObject.Visitor visitor){
		// The visitor gets the fields in sequence order, type then value.
		visitor.element("type", type);
		visitor.element("value", value);
	}

	public String getType(){
		return type;
	}

	public void setType(String type){
		canModify();
		this.type = type;
	}

	public String getValue(){
		return this.value;
	}

	public void setValue(String value){
		canModify();
		this.value = value;
	}

	@Override
	protected String getTName(){
		return T_NAME;
	}

	@Override
	public String toString(){
		// For type "A" and value "B" this gives "BuiltInDomainDefinedAttribute: A = B"; an unset
		// field prints as "null".
		return T_NAME + ": " + type + " = " + value;
	}

}
