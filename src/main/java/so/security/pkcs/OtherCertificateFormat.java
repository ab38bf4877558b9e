/*
 * Holds a format OID together with the raw bytes of a certificate in that format, as a
 * two-component sequence of an OID and a raw value. The OID is final. The bytes go through copy at
 * construction, when visited and when read by the getter. On decoding, MyValue reads both
 * components and builds an instance. It then looks the OID up in OIDRegistry and, when that OID's
 * transformer targets an AObject class, runs the transformer over the bytes.
 */
package so.security.pkcs;

import static so.security.asn1.type.AbstractComponentsASN1Type.*;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.oid.OIDInfo;
import so.security.asn1.oid.OIDRegistry;
import so.security.asn1.oid.OIDTransformer;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.RawType;
import so.security.asn1.type.SequenceType;
import so.util.text.WellFormater;

public class OtherCertificateFormat extends AbstractSeqObject<OtherCertificateFormat> {
	private static final String T_NAME = "OtherCertificateFormat";
	
	public static final ASN1Type<OtherCertificateFormat> OTHER_CERTIFICATE_FORMAT_TYPE = new MyType();
	static ASN1Type<OtherCertificateFormat> getType() { return OTHER_CERTIFICATE_FORMAT_TYPE; }

	/**
	 * Final and without a setter, so the format cannot change after construction.
	 */
	private final OID otherCertFormat;
	private byte[] otherCert;

	public OtherCertificateFormat(OID otherCertFormat, byte[] otherCert) {
		super(OTHER_CERTIFICATE_FORMAT_TYPE);
		this.otherCertFormat = otherCertFormat;
		this.otherCert = copy(otherCert);
	}

	@Override
	public OtherCertificateFormat copy() throws IOException {
		return new OtherCertificateFormat(otherCertFormat, copy(otherCert));
	}

	@Override
	protected void visitInner(Visitor visitor) {
		visitor.element("otherCertFormat", otherCertFormat);
		// The visitor receives copy(otherCert), not the field itself.
		visitor.element("otherCert", copy(otherCert));
	}

	public OID getOtherCertFormat() { return otherCertFormat; }
	public byte[] getOtherCert() {
		return copy(otherCert);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME).append(": ");
		sb.append("\n   ").append(otherCertFormat);
		if (otherCert != null) {
			// The hex dump is written only when bytes are present; with a null array the output
			// stops after the OID line.
			String s = WellFormater.printHex("\t", false, 0, otherCert, 0, otherCert.length);
			sb.append("\n   ").append(s);
		}
		return sb.toString();
	}
	
	private static class MyType extends AbstractMyType<OtherCertificateFormat> {
		MyType() {
			this(T_NAME);
		}

		MyType(String tName) {
			// otherCertFormat is component 0 as an OID; otherCert is component 1 as a raw value,
			// read back as byte[].
			super(OtherCertificateFormat.class, tName,
					comp("otherCertFormat", OIDType.OID_TYPE),
					comp("otherCert", RawType.RAW_TYPE)
			);
		}
		
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<OtherCertificateFormat>, OtherCertificateFormat>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<OtherCertificateFormat>, OtherCertificateFormat> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, OtherCertificateFormat> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, OtherCertificateFormat value) throws IOException {
			final OID otherCertFormat = value.otherCertFormat;
			// Encoding takes the field directly, without the copy the getter makes.
			final byte[] otherCert = value.otherCert;
			return new Object[] { otherCertFormat, otherCert };
		}

		@Override
		protected OtherCertificateFormat decodeValue(ASN1EncodingRule encodingRule, OtherCertificateFormat value, SequenceType seqType, ListIterator<ASN1Value> it)
				throws IOException {
			// Always decodes into a new object; a supplied instance makes it throw.
			if (value != null) throw new IOException("Cannot decode extension");
			final OID otherCertFormat = seqType.get(OID.class, 0, false, it);
			final byte[] otherCert = seqType.get(byte[].class, 1, false, it);

			final OtherCertificateFormat rval = new OtherCertificateFormat(otherCertFormat, otherCert);

			// With no registry entry, or an entry with no transformer, the bytes are kept without
			// any further parsing.
			final OIDInfo oidInfo = OIDRegistry.getInstance().getOIDInfo(otherCertFormat);
			if (oidInfo != null) {
				final OIDTransformer transformer = oidInfo.getTransformer();
				// The transformer runs only when its class type is AObject or a subclass of it.
				if (transformer != null && AObject.class.isAssignableFrom(transformer.getClassType())) {
					// Reads the raw bytes through a ByteBufferInput; an IOException from read
					// aborts the decode, so bytes that do not parse for a registered format fail
					// here.
					transformer.read(encodingRule, new ByteBufferInput(otherCert));
				}
			}

			return rval;
		}

	}
}
