/*
 * Models an ASN.1 SEQUENCE of an OID and a context-tagged [0] value, and keeps that value as a
 * decoded AObject, as raw bytes, or as both. To encode, MyValue.getValues uses the stored raw
 * bytes when there are any and otherwise encodes the AObject with the caller's rule. To decode,
 * decodeValue reads the OID and raw bytes, looks the OID up in OIDRegistry and, if its transformer
 * produces an AObject, parses the bytes into otherRevInfo. MyType declares the two components and
 * links the type to MyValue.
 */
package so.security.pkcs;

import java.io.IOException;
import java.util.ListIterator;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.RawType;
import so.security.asn1.type.SequenceType;
import so.util.text.WellFormater;

public class OtherRevocationInfoFormat
		extends
		AbstractSeqObject<OtherRevocationInfoFormat> {
	
	private static final String T_NAME = "OtherRevocationInfoFormat";
	
	/**
	 * Shared descriptor handed to every constructor; MyType fills it with the two-component
	 * sequence layout.
	 */
	public static final ASN1Type<OtherRevocationInfoFormat> OTHER_REVOCATION_INFO_FORMAT_TYPE = new MyType();
	
	/**
	 * Names the content format; decodeValue uses it to find a transformer in OIDRegistry.
	 */
	private OID otherRevInfoFormat;
	
	/**
	 * Set by the AObject constructor, or by decodeValue when a matching transformer exists;
	 * otherwise null.
	 */
	private AObject otherRevInfo;
	
	/**
	 * Set by the raw-bytes constructor and by decoding; null when the object was built from an
	 * AObject.
	 */
	private byte[] rawData;
	
	public OtherRevocationInfoFormat(OID oid, AObject content) {
		super(OTHER_REVOCATION_INFO_FORMAT_TYPE);
		this.otherRevInfoFormat = oid;
		this.otherRevInfo = content;
	}
	
	public OtherRevocationInfoFormat(OID oid, byte[] rawData) {
		super(OTHER_REVOCATION_INFO_FORMAT_TYPE);
		this.otherRevInfoFormat = oid;
		// Cloned so later changes to the caller's array do not alter the stored content.
		this.rawData = rawData != null ? rawData.clone() : null;
	}
	
	@Override
	public OtherRevocationInfoFormat copy() throws IOException {
		return new OtherRevocationInfoFormat(otherRevInfoFormat, copy(rawData));
	}
	
	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("otherRevInfoFormat", otherRevInfoFormat);
		visitor.element("raw", copy(rawData));
	}
	
	public OID getOID() {
		return otherRevInfoFormat;
	}
	
	/**
	 * The DER form of otherRevInfo is preferred; if that encoding throws, the error is logged and
	 * rawData is returned instead, which may be null.
	 */
	protected byte[] encodeRaw() {
		if (otherRevInfo != null) {
			try {
				return otherRevInfo.derEncode();
			} catch (IOException ex) {
				Logger.getLogger(OtherRevocationInfoFormat.class.getName()).log(Level.SEVERE,
						null, ex);
			}
		}
		return rawData;
	}
	
	private byte[] getRawData() {
		return rawData;
	}
	
	public AObject getRevInfo() {
		return otherRevInfo;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("OtherRevocationInfoFormat: \n   ").append(otherRevInfoFormat);
		if (otherRevInfo != null) {
			sb.append("\nRevInfo: \n").append(otherRevInfo);
		} else if (rawData != null) {
			String s = WellFormater.printHex("\t", false, 0, rawData, 0, rawData.length);
			sb.append("\n   ").append(s);
		}
		return sb.toString();
	}
	
	private static class MyType
			extends
			AbstractSeqObject.AbstractMyType<OtherRevocationInfoFormat> {
		
		MyType() {
			this(T_NAME);
		}
		
		MyType(String name) {
			// Component 0 is the OID and component 1 is a raw value tagged [0]; getValues and
			// decodeValue rely on this order.
			super(OtherRevocationInfoFormat.class, name, AbstractComponentsASN1Type.comp("otherRevInfoFormat",
					OIDType.OID_TYPE), AbstractComponentsASN1Type.comp("otherRevInfo",
					AbstractComponentsASN1Type.tag(RawType.RAW_TYPE, 0)));
		}
		
		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<OtherRevocationInfoFormat>, OtherRevocationInfoFormat>> getASN1ValueClassImpl() {
			return MyValue.class;
		}
		
		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<OtherRevocationInfoFormat>, OtherRevocationInfoFormat> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue
			extends
			AbstractSeqObject.AbstractMyValue<MyType, OtherRevocationInfoFormat> {
		
		MyValue(MyType type) {
			super(type);
		}
		
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule,
				OtherRevocationInfoFormat value) throws IOException {
			OID otherRevInfoFormat = value.otherRevInfoFormat;
			// Stored raw bytes take precedence, so a decoded object encodes back to the bytes it
			// was read from.
			byte[] rawData = value.getRawData();
			if (rawData == null) {
				if (value.otherRevInfo == null) throw new IOException("Missing content");
				// The content is encoded with the caller's encoding rule, not always with DER.
				rawData = value.otherRevInfo.encode(encodingRule);
			}
			// Values must be listed in the component order declared in MyType.
			return new Object[]{otherRevInfoFormat, rawData};
		}
		
		@Override
		protected OtherRevocationInfoFormat decodeValue(ASN1EncodingRule encodingRule,
				OtherRevocationInfoFormat value, SequenceType seqType,
				ListIterator<ASN1Value> it) throws IOException {
			// Only fresh decoding is supported; asking to decode into an existing value fails.
			if (value != null) {
				throw new IOException("Cannot decode extension");
			}
			// Components are pulled from the iterator by index in schema order: 0 for the OID, 1
			// for the raw bytes.
			OID oid = seqType.get(OID.class, 0, false, it);
			byte[] raw = seqType.get(byte[].class, 1, false, it);
			OtherRevocationInfoFormat rval = new OtherRevocationInfoFormat(oid, raw);
			// decode the content when a registered transformer yields an AObject
			OIDInfo oidInfo = OIDRegistry.getInstance().getOIDInfo(oid);
			if (oidInfo != null) {
				OIDTransformer transformer = oidInfo.getTransformer();
				if (transformer != null) {
					// A transformer whose class type is not an AObject is ignored and otherRevInfo
					// stays null; rawData is kept in every case.
					if (AObject.class.isAssignableFrom(transformer.getClassType())) {
						rval.otherRevInfo = (AObject) transformer.read(encodingRule,
								new ByteBufferInput(raw));
					}
				}
			}
			return rval;
		}
		
	}
}
