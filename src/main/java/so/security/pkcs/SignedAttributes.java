/*
 * Models a set of signed attributes as an ASN.1 SET OF Attribute, with the element array held by
 * the generic set-of base class. The shared type descriptor drives encoding and decoding. Its
 * value helper checks the element count and builds a new instance from the decoded attributes. The
 * setter runs the base class's modifiability check before it replaces the array.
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

public class SignedAttributes extends AbstractSetOfObject<SignedAttributes, Attribute> {

	private static final String T_NAME = "SignedAttributes";

	/**
	 * One descriptor shared by every instance; each constructor passes it to the base class, so
	 * encoding and decoding always use this layout.
	 */
	public static final ASN1Type<SignedAttributes> SIGNED_ATTRIBUTES_TYPE = new MyType();

	public SignedAttributes() {
		super(SIGNED_ATTRIBUTES_TYPE);
	}

	public SignedAttributes(List<Attribute> attributes) {
		super(SIGNED_ATTRIBUTES_TYPE, attributes);
	}

	public SignedAttributes(Attribute[] attributes) {
		super(SIGNED_ATTRIBUTES_TYPE, attributes);
	}

	public SignedAttributes(Input in) throws IOException {
		super(SIGNED_ATTRIBUTES_TYPE, in);
	}

	public SignedAttributes(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(SIGNED_ATTRIBUTES_TYPE, encodingRule, in);
	}

	@Override
	protected SignedAttributes copyImpl(Attribute[] elements) {
		return new SignedAttributes(elements);
	}

	public Attribute[] getAttributes() {
		return getClonedElements();
	}

	public void setAttributes(Attribute[] attributes) {
		// The modifiability check runs before the stored array is replaced, so the field is only
		// assigned after the check has run.
		canModify();
		this.elements = clone(attributes);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		return T_NAME + ": \n\t" + Arrays.toString(elements);
	}

	private static class MyType extends AbstractMyType<SignedAttributes, Attribute> {

		MyType() {
			this(T_NAME);
		}

		/**
		 * Attribute.ATTRIBUTE_TYPE is the element type, so each member of the set is decoded as an
		 * Attribute.
		 */
		MyType(String name) {
			super(SignedAttributes.class, name, Attribute.ATTRIBUTE_TYPE);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<SignedAttributes, Attribute>, SignedAttributes, Attribute>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<SignedAttributes, Attribute>, SignedAttributes, Attribute> getASN1ValueImpl() {
			return new MyValue(this);
		}

	}

	private static class MyValue extends AbstractMyValue<MyType, SignedAttributes, Attribute> {

		MyValue(MyType type) {
			super(type);
		}

		// at least one attribute is required
		@Override
		protected boolean checkRange(int size) {
			// Example: an empty set gives 1 <= 0, which is false; a set of three attributes gives
			// true. There is no upper bound.
			return 1 <= size;
		}

		@Override
		protected SignedAttributes build(Attribute[] values) throws IOException {
			// Called with the decoded attribute array and always returns a new instance.
			return new SignedAttributes(values);
		}

	}
}
