/*
 * Wraps a single Time value under the type name "SigningTime". MyType takes its type from
 * Time.getType(name), so SigningTime defines no component layout of its own. MyValue's build puts
 * a decoded Time into a new SigningTime. getTime and setTime read and replace the wrapped proxy,
 * and the setter calls canModify() first.
 */
package so.security.pkcs;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;
import so.security.x509.Time;

/**
 * 
 * <pre>
 * SigningTime ::=  Time
 * 
 * Time ::= CHOICE {
 *   utcTime UTCTime,
 *   generalTime GeneralizedTime }
 * 
 * </pre>
 *
 */
public class SigningTime extends AbstractProxyObject<SigningTime, Time>{
	private static final String T_NAME = "SigningTime";
	public static final ASN1Type<SigningTime> SIGNING_TIME_TYPE = new MyType();
	
	public static ASN1Type<SigningTime> getType(){
		return SIGNING_TIME_TYPE;
	}
	
	public SigningTime(){
		super(SIGNING_TIME_TYPE);
	}
	
	public SigningTime(Time digest){
		super(SIGNING_TIME_TYPE, digest);
	}
	
	public SigningTime(Input in) throws IOException {
		super(SIGNING_TIME_TYPE, in);
	}
	
	public SigningTime(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(SIGNING_TIME_TYPE, encodingRule, in);
	}
	
	
	/**
	 * Copies by wrapping the Time handed in by the base class in a new SigningTime.
	 */
	@Override
	protected SigningTime copyImpl(Time proxy){
		return new SigningTime(proxy);
	}
	
	
	public Time getTime(){
		return this.proxy;
	}
	
	public void setTime(Time time){
		canModify();
		this.proxy = time;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}

	
	private static class MyType extends AbstractMyType<SigningTime, Time>{

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// The type comes from Time.getType with this object's name rather than from a list of
			// components, so encoding and decoding follow Time's own type.
			super(SigningTime.class, Time.getType(name));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<SigningTime, Time>, SigningTime, Time>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<SigningTime, Time>, SigningTime, Time> getASN1ValueImpl() {
			return new MyValue(this);
		}
		
	}
	
	private static class MyValue extends AbstractMyValue<MyType, SigningTime, Time>{
		
		MyValue(MyType type){
			super(type);
		}

		@Override
		protected SigningTime build(Time proxy) {
			return new SigningTime(proxy);
		}
		
	}

}
