/*
 * Represents a sequence of 1 to 4 BuiltInDomainDefinedAttribute elements on top of a generic
 * sequence-of base. MyType names the element type, and MyValue supplies the size check and builds
 * an instance from each decoded element array. getAttributes reads the elements through the base's
 * getClonedElements, while setAttributes stores the given array in the inherited elements field
 * after canModify.
 */
package so.security.x509.x400;

import java.io.IOException;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

/**
 * Represents ASN.1 BuiltInDomainDefinedAttributes type:
 * BuiltInDomainDefinedAttributes ::=
 * 	SEQUENCE SIZE (1..4) OF BuiltInDomainDefinedAttribute
 */
public class BuiltInDomainDefinedAttributes
	extends AbstractSeqOfObject<BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute>{

	private static final String T_NAME = "BuiltInDomainDefinedAttributes";

	/**
	 * Upper size bound read by checkRange; the lower bound 1 is written in checkRange itself.
	 */
	private static final int UB_DOMAIN_DEFINED_ATTRIBUTES = 4;

	public static final ASN1Type<BuiltInDomainDefinedAttributes> BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE = new MyType();

	private static class MyType
		extends AbstractSeqOfObject.AbstractMyType<BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute>{

		MyType(){
			this(T_NAME);
		}

		MyType(String name){
			super(BuiltInDomainDefinedAttributes.class, name,
				BuiltInDomainDefinedAttribute.BUILT_IN_DOMAIN_DEFINED_ATTRIBUTE_TYPE
			);
		}

		@Override
		protected Class<? extends AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute>, BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute>> getASN1ValueClassImpl(){
			return MyValue.class;
		}

		@Override
		protected AbstractSeqOfObject.AbstractMyValue<? extends AbstractSeqOfObject.AbstractMyType<BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute>, BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute> getASN1ValueImpl(){
			return new MyValue(this);
		}

	}

	private static class MyValue
		extends AbstractSeqOfObject.AbstractMyValue<MyType, BuiltInDomainDefinedAttributes, BuiltInDomainDefinedAttribute>{

		MyValue(MyType type){
			super(type);
		}

		@Override
		protected boolean checkRange(int size){
			// Sizes 1 through 4 pass: 0 gives false, 4 gives true, 5 gives false.
			return size >= 1 && size <= UB_DOMAIN_DEFINED_ATTRIBUTES;
		}

		@Override
		protected BuiltInDomainDefinedAttributes build(BuiltInDomainDefinedAttribute[] v){
			// Receives the decoded element array and wraps it in a new instance.
			return new BuiltInDomainDefinedAttributes(v);
		}

	}


	public BuiltInDomainDefinedAttributes(){
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE);
	}

	/**
	 * The list is passed straight to the base; its size is not checked here.
	 */
	public BuiltInDomainDefinedAttributes(List<BuiltInDomainDefinedAttribute> attributes){
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE, attributes);
	}

	public BuiltInDomainDefinedAttributes(BuiltInDomainDefinedAttribute[] attributes){
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE, attributes);
	}

	public BuiltInDomainDefinedAttributes(Input in) throws IOException{
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE, in);
	}

	public BuiltInDomainDefinedAttributes(ASN1EncodingRule encodingRule, Input in) throws IOException{
		super(BUILT_IN_DOMAIN_DEFINED_ATTRIBUTES_TYPE, encodingRule, in);
	}

	@Override
	protected BuiltInDomainDefinedAttributes copyImpl(BuiltInDomainDefinedAttribute[] elements){
		return new BuiltInDomainDefinedAttributes(elements);
	}

	public BuiltInDomainDefinedAttribute[] getAttributes(){
		// Goes through getClonedElements rather than returning the elements field directly.
		return getClonedElements();
	}

	public void setAttributes(BuiltInDomainDefinedAttribute[] elements){
		// Only canModify guards this assignment; checkRange is not called, so the array size is
		// not checked here, and the array reference given is the one stored.
		canModify();
		this.elements = elements;
	}

	@Override
	protected String getTName(){
		return T_NAME;
	}

}
