/*
 * Models a single OCSP request entry as an ASN.1 SEQUENCE of a required CertID and optional
 * single-request extensions tagged with number 0. MyType declares the layout, and
 * MyValue.getValues supplies the two fields in that order for encoding. decodeValue reads them
 * back by position. The class offers only getters, so its fields change only through construction
 * or decoding.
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
import so.security.x509.Extensions;

public class Request extends AbstractSeqObject<Request> {
	private static final String T_NAME = "Request";
	
	public static final ASN1Type<Request> REQUEST_TYPE = new MyType();
	
	private CertID reqCert;
	private Extensions singleRequestExtensions;
	
	public Request(CertID reqCert, Extensions singleRequestExtensions) {
		super(REQUEST_TYPE);
		this.reqCert = reqCert;
		this.singleRequestExtensions = singleRequestExtensions;
	}

	public Request(Input input) throws IOException {
		super(REQUEST_TYPE, input);
	}

	public Request(ASN1EncodingRule encodingRule, Input input) throws IOException {
		super(REQUEST_TYPE, encodingRule, input);
	}

	@Override protected String getTName() {return T_NAME;}
	@Override protected void visitInner(AObject.Visitor visitor) {
		visitor.element("reqCert", reqCert);
		visitor.element("singleRequestExtensions", singleRequestExtensions);
	}
	/**
	 * Copies both fields with the inherited copy helper into a new instance.
	 */
	@Override public Request copy() throws IOException {
		return new Request(copy(reqCert), copy(singleRequestExtensions));
	}
	
	public CertID getReqCert() {return reqCert;}

	public Extensions getSingleRequestExtensions() {return singleRequestExtensions;}
	
	private static class MyType extends AbstractMyType<Request> {
		MyType(){this(T_NAME);}
		MyType(String name) {
			// Component positions here must match getValues and decodeValue: 0 for reqCert, 1 for
			// singleRequestExtensions.
			super(Request.class, name, 
			      AbstractComponentsASN1Type.comp("reqCert", CertID.CERTID_TYPE),
			      AbstractComponentsASN1Type.opt("singleRequestExtensions", AbstractComponentsASN1Type.tag(Extensions.EXTENSIONS_TYPE, 0)));
		}
		@Override protected Class<? extends AbstractMyValue<? extends AbstractMyType<Request>, Request>> getASN1ValueClassImpl() {return MyValue.class;}
		@Override protected AbstractMyValue<? extends AbstractMyType<Request>, Request> getASN1ValueImpl() {return new MyValue(this);}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, Request> {
		MyValue(MyType type) {super(type);}
		@Override protected Object[] getValues(ASN1EncodingRule encodingRule, Request value) throws IOException {
			return new Object[] {value.reqCert, value.singleRequestExtensions};
		}
		@Override protected Request decodeValue(
				ASN1EncodingRule encodingRule, Request value, SequenceType seqType, ListIterator<ASN1Value> iterator) throws IOException {
			// pos advances after each get, so the calls follow the declared order; extensions are
			// read with the optional flag set, matching opt in MyType.
			int pos = 0;
			CertID certID = seqType.get(CertID.class, pos++, false, iterator);
			Extensions extensions = seqType.get(Extensions.class, pos++, true, iterator);
			// An existing target is checked with canModify and overwritten in place; without one a
			// new Request is built.
			if (value != null) {
				value.canModify();
				value.reqCert = certID;
				value.singleRequestExtensions = extensions;
			} else
				value = new Request(certID, extensions);
			return value;
		}
	}
}
