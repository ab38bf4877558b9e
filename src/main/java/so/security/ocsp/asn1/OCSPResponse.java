/*
 * Models an OCSP response as an ASN.1 SEQUENCE of a mandatory status followed by optional response
 * bytes tagged with number 0. MyType declares this component layout, and MyValue converts between
 * the layout and the two fields. For encoding, getValues hands the fields out in declaration
 * order, and decodeValue reads them back in that same order. Instances come from the field
 * constructor or from decoding an Input, with or without an explicit encoding rule.
 */
package so.security.ocsp.asn1;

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

public class OCSPResponse extends AbstractSeqObject<OCSPResponse> {
	private static final String T_NAME = "OCSPResponse";
	
	/**
	 * Built once from MyType when the class loads; every constructor passes it to the superclass,
	 * so all instances share one type description.
	 */
	public static final ASN1Type<OCSPResponse> OCSP_RESPONSE_TYPE = new MyType();
	
	private OCSPResponseStatus responseStatus;
	private ResponseBytes responseBytes;
	
	public OCSPResponse(OCSPResponseStatus responseStatus, ResponseBytes responseBytes) {
		super(OCSP_RESPONSE_TYPE);
		this.responseStatus = responseStatus;
		this.responseBytes = responseBytes;
	}

	public OCSPResponse(Input input) throws IOException {
		super(OCSP_RESPONSE_TYPE, input);
	}
	
	public OCSPResponse(ASN1EncodingRule encodingRule, Input input) throws IOException {
		super(OCSP_RESPONSE_TYPE, encodingRule, input);
	}

	@Override protected String getTName() {return T_NAME;}
	@Override protected void visitInner(AObject.Visitor visitor) {
		visitor.element("responseStatus", responseStatus);
		visitor.element("responseBytes", responseBytes);
	}
	/**
	 * Copies each component through the inherited copy helper and builds a fresh instance from the
	 * results.
	 */
	@Override public OCSPResponse copy() throws IOException {
		return new OCSPResponse(copy(responseStatus), copy(responseBytes));
	}
	
	public OCSPResponseStatus getResponseStatus() {return responseStatus;}
	public ResponseBytes getResponseBytes() {return responseBytes;}

	public void setResponseStatus(OCSPResponseStatus responseStatus) {
		canModify();
		this.responseStatus = responseStatus;
	}

	public void setResponseBytes(ResponseBytes responseBytes) {
		canModify();
		this.responseBytes = responseBytes;
	}
	
	private static class MyType extends AbstractMyType<OCSPResponse> {
		MyType(){this(T_NAME);}
		MyType(String name) {
			// The component order here fixes the wire order. getValues and decodeValue index
			// components by the same positions, 0 for responseStatus and 1 for responseBytes, so
			// reordering one means reordering all three.
			super(OCSPResponse.class, name, 
			      AbstractComponentsASN1Type.comp("responseStatus", OCSPResponseStatus.OCSP_RESPONSE_STATUS_TYPE),
			      AbstractComponentsASN1Type.opt("responseBytes", AbstractComponentsASN1Type.tag(ResponseBytes.RESPONSE_BYTES_TYPE, 0)));
		}
		@Override protected Class<? extends AbstractMyValue<? extends AbstractMyType<OCSPResponse>, OCSPResponse>> getASN1ValueClassImpl() {return MyValue.class;}
		@Override protected AbstractMyValue<? extends AbstractMyType<OCSPResponse>, OCSPResponse> getASN1ValueImpl() {return new MyValue(this);}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, OCSPResponse> {
		MyValue(MyType type) {super(type);}
		@Override protected Object[] getValues(ASN1EncodingRule encodingRule, OCSPResponse value) throws IOException {
			return new Object[] {value.responseStatus, value.responseBytes};
		}
		@Override protected OCSPResponse decodeValue(
				ASN1EncodingRule encodingRule, OCSPResponse value, SequenceType seqType, ListIterator<ASN1Value> iterator) throws IOException {
			OCSPResponseStatus responseStatus = seqType.get(OCSPResponseStatus.class, 0, false, iterator);
			ResponseBytes responseBytes = seqType.get(ResponseBytes.class, 1, true, iterator);
			// When decoding into an existing instance, canModify is called before its fields are
			// overwritten; otherwise a new instance is built from the decoded parts.
			if (value != null) {
				value.canModify();
				value.responseStatus = responseStatus;
				value.responseBytes = responseBytes;
			} else
				value = new OCSPResponse(responseStatus, responseBytes);
			return value;
		}
	}
}
