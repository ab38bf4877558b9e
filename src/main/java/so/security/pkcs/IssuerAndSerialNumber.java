/*
 * Pairs an issuer Name with a certificate serial number as a two-component ASN.1 sequence, issuer
 * first and serial number second. MyType declares that pair. MyValue turns an instance into a
 * two-element array for encoding. On decoding, MyValue reads both parts in order and either
 * updates a supplied instance through its setters or creates a new one. The Input constructors
 * hand decoding to the superclass.
 */
package so.security.pkcs;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.SequenceType;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.Name;

public class IssuerAndSerialNumber extends AbstractSeqObject<IssuerAndSerialNumber> {
	private static final String T_NAME = "IssuerAndSerialNumber";
	
	public static final ASN1Type<IssuerAndSerialNumber> ISSUER_AND_SERIAL_NUMBER_TYPE = new MyType();
	
	private Name issuer;
	private CertificateSerialNumber serialNumber;
	
	/**
	 * Both fields stay null until set or decoded.
	 */
	public IssuerAndSerialNumber() {
		super(ISSUER_AND_SERIAL_NUMBER_TYPE);
	}
	public IssuerAndSerialNumber(Name issuer, CertificateSerialNumber serialNumber) {
		super(ISSUER_AND_SERIAL_NUMBER_TYPE);
		this.issuer = issuer;
		this.serialNumber = serialNumber;
	}
	public IssuerAndSerialNumber(Input in) throws IOException {
		super(ISSUER_AND_SERIAL_NUMBER_TYPE, in);
	}
	public IssuerAndSerialNumber(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(ISSUER_AND_SERIAL_NUMBER_TYPE, encodingRule, in);
	}

	@Override
	public IssuerAndSerialNumber copy() throws IOException {
		// Builds the new instance from copy of each part; an IOException from either copy
		// propagates.
		return new IssuerAndSerialNumber(copy(issuer), copy(serialNumber));
	}

	@Override
	protected void visitInner(Visitor visitor) {
		visitor.element("issuer", issuer);
		visitor.element("serialNumber", serialNumber);
	}

	public Name getIssuer() { return issuer; }
	public void setIssuer(Name issuer) {
		// canModify runs before the write, so a refused change keeps the old issuer.
		canModify();
		this.issuer = issuer;
	}
	
	public CertificateSerialNumber getSerialNumber() { return serialNumber; }
	public void setSerialNumber(CertificateSerialNumber serialNumber) {
		canModify();
		this.serialNumber = serialNumber;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Each field line starts with a newline and three spaces below the bare type name.
		final String ns = "\n   ";
		sb.append(T_NAME);
		sb.append(ns).append("Issuer: ").append(issuer);
		sb.append(ns).append("SerialNumber: ").append(serialNumber);
		return sb.toString();
	}
	
	private static class MyType extends AbstractMyType<IssuerAndSerialNumber> {
		MyType() {
			this(T_NAME);
		}

		MyType(String tName) {
			// issuer is component 0 and serialNumber component 1; getValues and decodeValue rely
			// on this order.
			super(	IssuerAndSerialNumber.class, tName,
					comp("issuer", Name.NAME_TYPE),
					comp("serialNumber", CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE)
			);
		}
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<IssuerAndSerialNumber>, IssuerAndSerialNumber>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<IssuerAndSerialNumber>, IssuerAndSerialNumber> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, IssuerAndSerialNumber> {
		MyValue(MyType type) {
			super(type);
		}
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, IssuerAndSerialNumber value) throws IOException {
			// Element order must match the comp list: issuer, then serial number.
			return new Object[] { value.issuer, value.serialNumber };
		}
		@Override
		protected IssuerAndSerialNumber decodeValue(ASN1EncodingRule encodingRule, IssuerAndSerialNumber value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// pos is read and then incremented on each get, giving indexes 0 and 1 in turn; any
			// new component needs one more get in declared order.
			int pos = 0;
			Name issuer = seqType.get(Name.class, pos++, false, it);
			CertificateSerialNumber serialNumber = seqType.get(CertificateSerialNumber.class, pos++, false, it);
			// Setters go through canModify when filling a supplied instance; with no instance, the
			// constructor is used instead.
			if (value != null) {
				value.setIssuer(issuer);
				value.setSerialNumber(serialNumber);
			} else {
				value = new IssuerAndSerialNumber(issuer, serialNumber);
			}
			return value;
		}
		
	}
}
