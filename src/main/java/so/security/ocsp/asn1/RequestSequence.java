/*
 * Models a SEQUENCE OF Request elements stored in the inherited elements array. Decoding goes
 * through MyValue.build, which wraps the decoded array in a new instance. setRequests and
 * _setElements replace the array directly.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;

public class RequestSequence extends AbstractSeqOfObject<RequestSequence, Request> {
	private static final String T_NAME = "RequestSequence";
	
	public static final ASN1Type<RequestSequence> REQUEST_SEQUENCE_TYPE = new MyType();
	
	public RequestSequence(Request[] requests) {
		super(REQUEST_SEQUENCE_TYPE, requests);
	}
	
	public RequestSequence(Input input) throws IOException {
		super(REQUEST_SEQUENCE_TYPE, input);
	}
	
	public RequestSequence(ASN1EncodingRule encodingRule, Input input) throws IOException {
		super(REQUEST_SEQUENCE_TYPE, encodingRule, input);
	}
	/**
	 * Wraps the given array in a new instance without copying it here.
	 */
	@Override protected RequestSequence copyImpl(Request[] requests) {
		return new RequestSequence(requests);
	}
	
	public Request[] getRequests() {return super.getClonedElements();}
	/**
	 * canModify is called first; the varargs array is stored without copying, so the caller's
	 * later writes to it change this sequence.
	 */
	public void setRequests(Request... requests) {
		canModify();
		super.elements = requests;
	}
	/**
	 * Assigns without canModify, unlike setRequests.
	 */
	@Override protected void _setElements(Request[] elements) throws IOException {this.elements = elements;}
	
	@Override protected String getTName() {return T_NAME;}
	
	private static class MyType extends AbstractMyType<RequestSequence, Request> {
		MyType(){this(T_NAME);}
		MyType(String name) {
			// Request.REQUEST_TYPE is the element type used for each member.
			super(RequestSequence.class, name, Request.REQUEST_TYPE);
		}
		@Override protected Class<? extends AbstractMyValue<? extends AbstractMyType<RequestSequence, Request>, RequestSequence, Request>> getASN1ValueClassImpl() {return MyValue.class;}
		@Override protected AbstractMyValue<? extends AbstractMyType<RequestSequence, Request>, RequestSequence, Request> getASN1ValueImpl() {return new MyValue(this);}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, RequestSequence, Request> {
		MyValue(MyType type) {super(type);}
		/**
		 * Any size passes, including an empty sequence.
		 */
		@Override protected boolean checkRange(int size) {
			return true;
		}
		@Override protected RequestSequence build(Request[] values) throws IOException {
			return new RequestSequence(values);
		}
	}
}
