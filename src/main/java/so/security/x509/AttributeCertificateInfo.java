/*
 * Models the to-be-signed body of an attribute certificate as a nine-field ASN.1 SEQUENCE. MyType
 * fixes the component order, with issuerUniqueID and extensions optional. MyValue.getValues turns
 * the fields into that ordered array for encoding, and decodeValue reads them back in the same
 * order. Only version value 1 (v2) is accepted on both paths. A raw ASN1Object may be held beside
 * the fields; the isRawSupport, getRaw and setRaw methods give the framework access to it, and
 * decoding into an existing instance clears it.
 */
package so.security.x509;

import java.io.IOException;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;

/*
 * AttributeCertificateInfo ::= SEQUENCE{ version AttCertVersion, holder
 * Holder, issuer AttCertIssuer, signature AlgorithmIdentifier, serialNumber
 * CertificateSerialNumber, attrCertValidityPeriod AttCertValidityPeriod,
 * attributes SEQUENCE OF Attribute, issuerUniqueID UniqueIdentifier OPTIONAL,
 * extensions EXTENSIONS OPTIONAL }
 */
public class AttributeCertificateInfo extends
		AbstractSeqObject<AttributeCertificateInfo> {

	public static final ASN1Type<AttributeCertificateInfo> ATTRIBUTE_CERTIFICATE_INFO_TYPE = new MyType();

	private static final String T_NAME = "AttributeCertificateInfo";

	/**
	 * Raw form set through MyValue.setRaw and returned by getRaw; it is reset to null whenever
	 * decodeValue overwrites the fields of an existing instance.
	 */
	private ASN1Object rawData;
	private AttCertVersion version;
	private Holder holder;
	private AttCertIssuer issuer;
	private AlgorithmIdentifier signature;
	private CertificateSerialNumber serialNumber;
	private AttCertValidityPeriod attrCertValidityPeriod;
	/**
	 * The array is passed through clone in both the getter and the setter, while the full
	 * constructor and decodeValue store their arrays as given.
	 */
	private Attribute[] attributes;
	private UniqueIdentifier issuerUniqueID;
	private Extensions extensions;

	/**
	 * null value constructor
	 */
	public AttributeCertificateInfo() {
		super(ATTRIBUTE_CERTIFICATE_INFO_TYPE);
	}

	public AttributeCertificateInfo(AttCertVersion version, Holder holder,
			AttCertIssuer issuer, AlgorithmIdentifier signature,
			CertificateSerialNumber serialNumber,
			AttCertValidityPeriod attrCertValidityPeriod,
			Attribute[] attributes, UniqueIdentifier issuerUniqueID,
			Extensions extensions) {
		super(ATTRIBUTE_CERTIFICATE_INFO_TYPE);
		this.version = version;
		this.holder = holder;
		this.issuer = issuer;
		this.signature = signature;
		this.serialNumber = serialNumber;
		this.attrCertValidityPeriod = attrCertValidityPeriod;
		this.attributes = attributes;
		this.issuerUniqueID = issuerUniqueID;
		this.extensions = extensions;
	}

	public AttributeCertificateInfo(Input in) throws IOException {
		super(ATTRIBUTE_CERTIFICATE_INFO_TYPE, in);
	}

	public AttributeCertificateInfo(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(ATTRIBUTE_CERTIFICATE_INFO_TYPE, encodingRule, in);
	}

	/**
	 * rawData is not passed on, so a copy encodes from its fields alone; signWithSOExtension
	 * relies on this when it DER-encodes a copy.
	 */
	@Override
	public AttributeCertificateInfo copy() throws IOException {
		return new AttributeCertificateInfo(copy(version), copy(holder),
				copy(issuer), copy(signature), copy(serialNumber),
				copy(attrCertValidityPeriod), copy(attributes),
				copy(issuerUniqueID), copy(extensions));
	}

	@Override
	protected void visitInner(AObject.Visitor visitor) {
		visitor.element("raw", rawData);
		visitor.element("version", version);
		visitor.element("holder", holder);
		visitor.element("issuer", issuer);
		visitor.element("signature", signature);
		visitor.element("serialNumber", serialNumber);
		visitor.element("attrCertValidityPeriod", attrCertValidityPeriod);
		// Attributes are handed to the visitor through visiting rather than as one named element
		// like the other fields.
		visiting(visitor, false, (Object[]) attributes);
		visitor.element("issuerUniqueID", issuerUniqueID);
		visitor.element("extensions", extensions);

	}

	public AttCertVersion getVersion() {
		return version;
	}

	public void setVersion(AttCertVersion version) {
		canModify();
		this.version = version;
	}

	public Holder getHolder() {
		return holder;
	}

	public void setHolder(Holder holder) {
		canModify();
		this.holder = holder;
	}

	public AttCertIssuer getIssuer() {
		return issuer;
	}

	public void setIssuer(AttCertIssuer issuer) {
		canModify();
		this.issuer = issuer;
	}

	public AlgorithmIdentifier getSignature() {
		return signature;
	}

	public void setSignature(AlgorithmIdentifier signature) {
		canModify();
		this.signature = signature;
	}

	public CertificateSerialNumber getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(CertificateSerialNumber serialNumber) {
		canModify();
		this.serialNumber = serialNumber;
	}

	public AttCertValidityPeriod getAttrCertValidityPeriod() {
		return attrCertValidityPeriod;
	}

	public void setAttrCertValidityPeriod(
			AttCertValidityPeriod attrCertValidityPeriod) {
		canModify();
		this.attrCertValidityPeriod = attrCertValidityPeriod;

	}

	public Attribute[] getAttributes() {
		return clone(attributes);
	}

	public void setAttributes(Attribute[] attributes) {
		canModify();
		this.attributes = clone(attributes);
	}

	public UniqueIdentifier getIssuerUniqueID() {
		return issuerUniqueID;
	}

	public void setIssuerUniqueID(UniqueIdentifier issuerUniqueID) {
		canModify();
		this.issuerUniqueID = issuerUniqueID;
	}

	public Extensions getExtensions() {
		return extensions;
	}

	public void setExtensions(Extensions extensions) {
		canModify();
		this.extensions = extensions;
	}
	
	/**
	 * Creates an empty Extensions container on first use, so this works while extensions is still
	 * null, and returns that container's addExtension result.
	 */
	public boolean addExtension(Extension extension) {
        canModify();
        if(extensions==null){
        	extensions=new Extensions();
        }
        return extensions.addExtension(extension);
    }

	@Override
	protected String getTName() {
		return T_NAME;
	}

	private static class MyType extends
			AbstractSeqObject.AbstractMyType<AttributeCertificateInfo> {

		MyType() {
			this("TBSCertList");
		}

		/**
		 * The order here must match the array from getValues and the pos sequence in decodeValue:
		 * seven required components, then the optional issuerUniqueID and extensions.
		 */
		MyType(String name) {
			super(AttributeCertificateInfo.class,name, AbstractComponentsASN1Type.comp("version",
					AttCertVersion.ATT_CERT_VERSION_TYPE), AbstractComponentsASN1Type.comp("holder",
					Holder.HOLDER_TYPE), AbstractComponentsASN1Type.comp("issuer",
					AttCertIssuer.ATT_CERT_ISSUER_TYPE), AbstractComponentsASN1Type.comp("signature",
					AlgorithmIdentifier.ALGORITHM_IDENTIFIER_TYPE),
					AbstractComponentsASN1Type.comp("serialNumber",
							CertificateSerialNumber.CERTIFICATE_SERIAL_NUMBER_TYPE),
					AbstractComponentsASN1Type.comp("attrCertValidityPeriod",
							AttCertValidityPeriod.ATT_CERT_VALIDITY_PERIOD_TYPE),
					AbstractComponentsASN1Type.comp("attributes", new SequenceOfType<Attribute>(
							Attribute.ATTRIBUTE_TYPE)), AbstractComponentsASN1Type.opt("issuerUniqueID",
							UniqueIdentifier.UNIQUE_IDENTIFIER_TYPE), AbstractComponentsASN1Type.opt(
							"extensions", Extensions.EXTENSIONS_TYPE));

		}

		@Override
		protected Class<? extends AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<AttributeCertificateInfo>, AttributeCertificateInfo>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractSeqObject.AbstractMyValue<? extends AbstractSeqObject.AbstractMyType<AttributeCertificateInfo>, AttributeCertificateInfo> getASN1ValueImpl() {
			return new MyValue(this);
		}

	}

	private static class MyValue
			extends
			AbstractSeqObject.AbstractMyValue<MyType, AttributeCertificateInfo> {

		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected boolean isRawSupport() {
			return true;
		}

		@Override
		protected ASN1Object getRaw(ASN1EncodingRule encodingRule,
				AttributeCertificateInfo value) {
			return value.rawData;
		}

		/**
		 * Builds the nine component values in MyType's order for encoding.
		 */
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule,
				AttributeCertificateInfo value) throws IOException {
			boolean isV2=false;
			// A null version is let through here, but decodeValue always requires one, so such a
			// value is rejected when its encoding is read back.
			if(value.version!=null){
				// version value 1 denotes v2
				isV2=value.version.compare(1)==0;
				if(!isV2){
					throw new IOException("Version has to be V2");
				}
			}
			// Each Attribute is wrapped in an ASN1Value through ATTRIBUTE_TYPE, because the
			// attributes component is a SequenceOfType and needs wrapped values rather than plain
			// objects.
			ASN1Value[] attributes=new ASN1Value[value.attributes.length];
				for(int i=0;i<attributes.length;i++){
					attributes[i]=Attribute.ATTRIBUTE_TYPE.getValue(value.attributes[i]);
				}
			// Extensions goes through nullIfEmpty before taking the last, optional slot of the
			// array.
			Extensions extensions=Extensions.nullIfEmpty(value.extensions);
			return new Object[] { value.version,value.holder,value.issuer,value.signature,value.serialNumber,
					value.attrCertValidityPeriod,attributes,value.issuerUniqueID,extensions};
		}

		@Override
		protected void setRaw(AttributeCertificateInfo value, ASN1Object raw) {
			value.rawData = raw;
		}

		/**
		 * Reads the components in MyType's order, using pos as the component index and the
		 * iterator as the source of values.
		 */
		@Override
		protected AttributeCertificateInfo decodeValue(
				ASN1EncodingRule encodingRule, AttributeCertificateInfo value,
				SequenceType seqType, ListIterator<ASN1Value> it)
				throws IOException {
			int pos = 0;
			
			// The false argument marks version as required here, unlike getValues; for example, a
			// stored value of 0 (v1) is rejected with an IOException.
			AttCertVersion version=seqType.get(AttCertVersion.class, pos++,false, it);
			boolean isV2=version.compare(1)==0;
			if(!isV2){
				throw new IOException("Version has to be V2");
			}
			Holder holder=seqType.get(Holder.class, pos++,false, it);
			AttCertIssuer issuer=seqType.get(AttCertIssuer.class, pos++,false, it);
			AlgorithmIdentifier signature=seqType.get(AlgorithmIdentifier.class, pos++, false, it);
			CertificateSerialNumber serialNumber=seqType.get(CertificateSerialNumber.class, pos++, false, it);
			AttCertValidityPeriod attrCertValidityPeriod=seqType.get(AttCertValidityPeriod.class, pos++, false, it);
			
			Attribute[] attributes=null;
			// attributes is read straight from the iterator, not through seqType.get, so pos is
			// advanced by hand for it; the optional fields after it use their own positions.
			ASN1Value<ASN1Value<Attribute>[]> asn1Items=it.next();
			pos++;
			ASN1Value<Attribute>[] items=asn1Items.getValue();
			attributes=new Attribute[items.length];
			for(int i=0;i<items.length;i++){
				ASN1Value<Attribute> asn1Value=items[i];
				attributes[i]=asn1Value.getValue();
			}
			// At this point pos is 7, and true marks issuerUniqueID as optional.
			UniqueIdentifier issuerUniqueID=seqType.get(UniqueIdentifier.class, pos++, true, it);
			// pos is 8 here and is not advanced, since extensions is the last component.
			Extensions extensions=seqType.get(Extensions.class, pos,  true, it);
			// When an instance is supplied it is refilled in place after canModify; otherwise a
			// new one is built from the decoded parts.
			if (value != null) {
				value.canModify();
				// rawData is cleared because it belonged to the earlier contents and no longer
				// matches the new fields.
				value.rawData = null;
				value.version = version;
				value.holder = holder;
				value.issuer = issuer;
				value.signature = signature;
				value.serialNumber = serialNumber;
				value.attrCertValidityPeriod = attrCertValidityPeriod;
				value.attributes = attributes;
				value.issuerUniqueID = issuerUniqueID;
				value.extensions = extensions;
			} else {
				value = new AttributeCertificateInfo(version, holder, issuer,
						signature, serialNumber, attrCertValidityPeriod,
						attributes, issuerUniqueID, extensions);
			}
			return value;
		}
		


	}
}
