/*
 * Holds a version, a certificate and unauthenticated attributes as an ASN.1 sequence. An instance
 * can be built empty, built from its three parts, or decoded from an Input through the superclass
 * constructors. MyType lists the three components in order. MyValue turns an instance into an
 * array in that order for encoding. On decoding, MyValue either fills a passed-in instance through
 * its setters or builds a new one.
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
import so.security.x509.Certificate;

/**
* ExtendedCertificateInfo ::= SEQUENCE {
*	version CMSVersion,
*	certificate Certificate,
*	attributes UnauthAttributes }
*/
public class ExtendedCertificateInfo extends AbstractSeqObject<ExtendedCertificateInfo> {
	private static final String T_NAME = "ExtendedCertificateInfo";
	
	public static final ASN1Type<ExtendedCertificateInfo> EXTENDED_CERTIFICATE_INFO_TYPE = new MyType();
	static ASN1Type<ExtendedCertificateInfo> getType() { return EXTENDED_CERTIFICATE_INFO_TYPE; }
	
	private CMSVersion version;
	private Certificate certificate;
	private UnauthAttributes attributes;
	
	/**
	 * Leaves all three fields null until the setters or a decode fill them.
	 */
	public ExtendedCertificateInfo() {
		super(EXTENDED_CERTIFICATE_INFO_TYPE);
	}
	public ExtendedCertificateInfo(CMSVersion version, Certificate certificate,	UnauthAttributes attributes) {
		super(EXTENDED_CERTIFICATE_INFO_TYPE);
		this.version = version;
		this.certificate = certificate;
		this.attributes = attributes;
	}
	/**
	 * Hands in to the superclass; the overload below also passes an explicit encoding rule.
	 */
	public ExtendedCertificateInfo(Input in) throws IOException {
		super(EXTENDED_CERTIFICATE_INFO_TYPE, in);
	}
	public ExtendedCertificateInfo(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(EXTENDED_CERTIFICATE_INFO_TYPE, encodingRule, in);
	}

	@Override
	public ExtendedCertificateInfo copy() throws IOException {
		// version is passed on as is, while certificate and attributes go through copy, so the
		// copy refers to the same CMSVersion object.
		return new ExtendedCertificateInfo(version, copy(certificate), copy(attributes));
	}

	@Override
	protected void visitInner(Visitor visitor) {
		// Same names and order as the comp list in MyType.
		visitor.element("version", version);
		visitor.element("certificate", certificate);
		visitor.element("attributes", attributes);
	}
	
	public CMSVersion getVersion() { return version; }
	/**
	 * canModify is checked first, so a refused change leaves the old version in place.
	 */
	public void setVersion(CMSVersion version) {
		canModify();
		this.version = version;
	}

	public Certificate getCertificate() { return certificate; }
	public void setCertificate(Certificate certificate) {
		canModify();
		this.certificate = certificate;
	}

	public UnauthAttributes getAttributes() { return attributes; }
	public void setAttributes(UnauthAttributes attributes) {
		canModify();
		this.attributes = attributes;
	}
	
	@Override
	protected String getTName() {
		return T_NAME;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME).append(": ");
		sb.append("\n    Version:").append(version);
		sb.append("\n    Certificate:").append(certificate);
		sb.append("\n    Attributes:").append(attributes);
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<ExtendedCertificateInfo> {
		MyType() {
			this(T_NAME);
		}
		MyType(String tName) {
			// Declared order fixes the encoded order: index 0 version, 1 certificate, 2
			// attributes.
			super(ExtendedCertificateInfo.class, tName,
					comp("version", CMSVersion.CMS_VERSION_TYPE),
					comp("certificate", Certificate.CERTIFICATE_TYPE),
					comp("attributes", UnauthAttributes.UNAUTH_ATTRIBUTES_TYPE)
			);
		}
		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<ExtendedCertificateInfo>, ExtendedCertificateInfo>> getASN1ValueClassImpl() {
			return MyValue.class;
		}
		@Override
		protected AbstractMyValue<? extends AbstractMyType<ExtendedCertificateInfo>, ExtendedCertificateInfo> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}
	
	private static class MyValue extends AbstractMyValue<MyType, ExtendedCertificateInfo> {
		MyValue(MyType type) {
			super(type);
		}
		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, ExtendedCertificateInfo value) throws IOException {
			final CMSVersion version = value.version;
			final Certificate certificate = value.certificate;
			final UnauthAttributes attributes = value.attributes;
			// Array positions must match the comp list; a reordered entry would encode a value
			// under the wrong component.
			return new Object[] {version, certificate, attributes};
		}
		@Override
		protected ExtendedCertificateInfo decodeValue(ASN1EncodingRule encodingRule, ExtendedCertificateInfo value, SequenceType seqType, ListIterator<ASN1Value> it) throws IOException {
			// Each get advances the shared iterator, so the reads must stay in index order 0, 1,
			// 2.
			final CMSVersion version = seqType.get(CMSVersion.class, 0, false, it);
			final Certificate certificate = seqType.get(Certificate.class, 1, false, it);
			final UnauthAttributes attributes = seqType.get(UnauthAttributes.class, 2, false, it);
			
			// A supplied instance is filled through the setters, so canModify also guards decoding
			// into an existing object; otherwise a fresh instance is built.
			if (value != null) {
				value.setVersion(version);
				value.setCertificate(certificate);
				value.setAttributes(attributes);
			} else {
				value = new ExtendedCertificateInfo(version, certificate, attributes);
			}
				
			return value;
		}
		
	}
}
