/*
 * Models a certificate validity period as an ASN.1 SEQUENCE of two required Time values, notBefore
 * and notAfter, wired into the sequence framework by MyType and MyValue. MyType declares both
 * components with comp(...), so neither is optional. getValues supplies the fields in that order,
 * and decodeValue reads them back by the same positions, either filling an existing object or
 * building a new one.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceType;

/**
 * RFC 5280
 * <pre>
 *    Validity ::= SEQUENCE {
 *      notBefore      Time,
 *      notAfter       Time }
 *</pre>
 *
 */
public class Validity extends AbstractSeqObject<Validity> {

	
	private static final String T_NAME = "Validity";
	
	public static final ASN1Type<Validity> VALIDITY_TYPE = new MyType();
	
	private Time notBefore;
	
	private Time notAfter;
	


	public Validity() {
		super(VALIDITY_TYPE);
		
	}

	public Validity(Time notBefore, Time notAfter ) {
		super(VALIDITY_TYPE);
		this.notBefore = notBefore;
		this.notAfter = notAfter;
	}


	public Validity(Input in) throws IOException {
		super(VALIDITY_TYPE, in);
	}

	public Validity(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(VALIDITY_TYPE, encodingRule, in);
	}
	
	@Override
	public Validity copy() throws IOException {
		// The new object gets the copy() result of each Time, not the held references.
		return new Validity(copy(notBefore), copy(notAfter));
	}
	
	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("notBefore", notBefore);
		visitor.element("notAfter", notAfter);
	}
	
	public Time getNotAfter() {
		return notAfter;
	}
	
	public Time getNotBefore() {
		return notBefore;
	}

	public void setNotAfter(Time notAfter) {
		canModify();
		this.notAfter = notAfter;
	}

	public void setNotBefore(Time notBefore) {
		canModify();
		this.notBefore = notBefore;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		// Unset times appear as null through string concatenation; for example, an empty object
		// prints "Validity: NotBefore null, NotAfter null".
		return T_NAME + ": NotBefore " + notBefore + ", NotAfter " + notAfter;
	}
	
	private static class MyType extends AbstractSeqObject.AbstractMyType<Validity> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// Declaration order fixes the encoding order: notBefore is component 0 and notAfter is
			// component 1.
			super(Validity.class, name, AbstractComponentsASN1Type.comp("notBefore", Time.TIME_TYPE),
					AbstractComponentsASN1Type.comp("notAfter", Time.TIME_TYPE));
		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<Validity>, Validity>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<Validity>, Validity> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractSeqObject.AbstractMyValue<MyType, Validity> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, Validity value) throws IOException {
			// Same order as the declared components; swapping these would encode each time in the
			// other's place.
			return new Object[] { value.notBefore, value.notAfter };
		}

		@Override
		protected Validity decodeValue(ASN1EncodingRule encodingRule, Validity value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// false matches the comp(...) declarations of required components, unlike the optional
			// lookups in UserNotice.
			Time notBefore = seqType.get(Time.class, 0, false, it);
			Time notAfter = seqType.get(Time.class, 1, false, it);
			// A caller-supplied object is updated through its setters; when none is given, a new
			// Validity is created.
			if (value != null) {
				value.setNotBefore(notBefore);
				value.setNotAfter(notAfter);
			} else {
				value = new Validity(notBefore, notAfter);
			}
			return value;
		}
	}

	
}
