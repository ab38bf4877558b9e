/*
 * Holds a SET OF Attribute under the name "UnsignedAttributes". SignerInfo uses this type,
 * implicitly tagged 1, for its optional unsignedAttrs component. Construction follows the same
 * paths as the other set wrappers, checkRange demands at least one element, and MyValue.build
 * turns a decoded array into a new instance. Reads go through getClonedElements(), and writes go
 * through clone() after canModify().
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSetOfObject;
import so.security.x509.Attribute;

public class UnsignedAttributes extends AbstractSetOfObject<UnsignedAttributes, Attribute>{
	private static final String T_NAME = "UnsignedAttributes";
	public static final ASN1Type<UnsignedAttributes> UNSIGNED_ATTRIBUTES_TYPE = new MyType();

	public UnsignedAttributes() {
		super(UNSIGNED_ATTRIBUTES_TYPE);
	}
	
	public UnsignedAttributes(List<Attribute> attributes){
		super(UNSIGNED_ATTRIBUTES_TYPE, attributes);
	}
	
	public UnsignedAttributes(Attribute[] attributes) {
		super(UNSIGNED_ATTRIBUTES_TYPE, attributes);
	}

	public UnsignedAttributes(Input in) throws IOException {
		super(UNSIGNED_ATTRIBUTES_TYPE, in);
	}

	public UnsignedAttributes(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(UNSIGNED_ATTRIBUTES_TYPE, encodingRule, in);
	}
	
	@Override
	protected UnsignedAttributes copyImpl(Attribute[] elements){
		return new UnsignedAttributes(elements);
	}
	
	public Attribute[] getAttributes(){
		return getClonedElements();
	}
	
	/**
	 * Unlike UnauthAttributes.setAttributes, this stores the result of clone(attributes) rather
	 * than the caller's array reference.
	 */
	public void setAttributes(Attribute[] attributes){
		canModify();
		this.elements = clone(attributes);
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString(){
		return T_NAME + ": \n\t" + Arrays.toString(elements);
	}
	
	private static class MyType extends AbstractMyType<UnsignedAttributes, Attribute>{

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(UnsignedAttributes.class, name, Attribute.ATTRIBUTE_TYPE);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<UnsignedAttributes, Attribute>, UnsignedAttributes, Attribute>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<UnsignedAttributes, Attribute>, UnsignedAttributes, Attribute> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}
	
	private static class MyValue extends AbstractMyValue<MyType, UnsignedAttributes, Attribute>{

		MyValue(MyType type) {
			super(type);
		}

		/**
		 * Rejects an empty set: a size of 0 gives false, and any size of 1 or more gives true.
		 */
		@Override
		protected boolean checkRange(int size) {
			return 1 <= size;
		}

		@Override
		protected UnsignedAttributes build(Attribute[] v) throws IOException {
			return new UnsignedAttributes(v);
		}
	}
}
