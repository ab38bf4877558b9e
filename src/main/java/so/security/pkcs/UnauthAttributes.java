/*
 * Holds a SET OF Attribute under the name "UnauthAttributes", using the same base class as the
 * other set wrappers. Elements come from a list, an array or an Input, and decoding ends in
 * MyValue.build. checkRange requires at least one element. getAttributes returns
 * getClonedElements(), while setAttributes stores the caller's array directly after canModify().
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

public class UnauthAttributes extends AbstractSetOfObject<UnauthAttributes, Attribute>{
	private static final String T_NAME = "UnauthAttributes";
	public static final ASN1Type<UnauthAttributes> UNAUTH_ATTRIBUTES_TYPE = new MyType();

	public UnauthAttributes() {
		super(UNAUTH_ATTRIBUTES_TYPE);
	}
	
	public UnauthAttributes(List<Attribute> attributes){
		super(UNAUTH_ATTRIBUTES_TYPE, attributes);
	}
	
	public UnauthAttributes(Attribute[] attributes) {
		super(UNAUTH_ATTRIBUTES_TYPE, attributes);
	}

	public UnauthAttributes(Input in) throws IOException {
		super(UNAUTH_ATTRIBUTES_TYPE, in);
	}

	public UnauthAttributes(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(UNAUTH_ATTRIBUTES_TYPE, encodingRule, in);
	}
	
	@Override
	protected UnauthAttributes copyImpl(Attribute[] elements){
		return new UnauthAttributes(elements);
	}

	public Attribute[] getAttributes(){
		return getClonedElements();
	}
	
	/**
	 * The array reference is kept as given, not copied, so the caller and this object share it.
	 */
	public void setAttributes(Attribute[] attributes){
		canModify();
		this.elements = attributes;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString(){
		return T_NAME + ": \n\t" + Arrays.toString(elements);
	}
	
	private static class MyType extends AbstractMyType<UnauthAttributes, Attribute>{

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(UnauthAttributes.class, name, Attribute.ATTRIBUTE_TYPE);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<UnauthAttributes, Attribute>, UnauthAttributes, Attribute>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<UnauthAttributes, Attribute>, UnauthAttributes, Attribute> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}
	
	private static class MyValue extends AbstractMyValue<MyType, UnauthAttributes, Attribute>{

		MyValue(MyType type) {
			super(type);
		}

		/**
		 * Requires at least one element: a size of 0 fails and any size of 1 or more passes,
		 * unlike SignerInfos, which accepts every size.
		 */
		@Override
		protected boolean checkRange(int size) {
			return 1 <= size;
		}

		@Override
		protected UnauthAttributes build(Attribute[] v) throws IOException {
			return new UnauthAttributes(v);
		}
	}
}
