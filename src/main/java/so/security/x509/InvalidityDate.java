/*
 * Holds a java.util.Date that is encoded as an ASN.1 GeneralizedTime. The date is the inherited
 * proxy field, exposed through getDate and setDate. MyType binds the class to a
 * GeneralizedTimeType named InvalidityDate, and MyValue.build wraps each decoded Date in a new
 * instance.
 */
package so.security.x509;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.asn1.type.GeneralizedTimeType;

/**
 *      InvalidityDate ::= GeneralizedTime
 */
public class InvalidityDate extends AbstractProxyObject<InvalidityDate, Date> {

	/**
	 * Type name used by getTName() and for the encoding type.
	 */
	private static final String T_NAME = "InvalidityDate";

	public static final ASN1Type<InvalidityDate> INVALIDITY_DATE_TYPE = new MyType();

	public InvalidityDate() {
		super(INVALIDITY_DATE_TYPE);
	}

	public InvalidityDate(Date date) {
		super(INVALIDITY_DATE_TYPE, date);
	}

	public InvalidityDate(Input in) throws IOException {
		super(INVALIDITY_DATE_TYPE, in);
	}

	public InvalidityDate(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(INVALIDITY_DATE_TYPE, encodingRule, in);
	}

	@Override
	protected InvalidityDate copyImpl(Date date) {
		// Stores the Date passed in without cloning it; because java.util.Date is mutable, later
		// changes to that object show through the new instance.
		return new InvalidityDate(date);
	}

	public Date getDate() {
		return proxy;
	}

	public void setDate(Date date) {
		canModify();
		// Stores the reference, so a caller who keeps the Date can still change the value held
		// here.
		proxy = date;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	private static class MyType extends AbstractMyType<InvalidityDate, Date> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(InvalidityDate.class, new GeneralizedTimeType(name));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<InvalidityDate, Date>, InvalidityDate, Date>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<InvalidityDate, Date>, InvalidityDate, Date> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, InvalidityDate, Date> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected InvalidityDate build(Date date) {
			// Each decoded Date becomes the proxy of a new InvalidityDate.
			return new InvalidityDate(date);
		}
	}
}
