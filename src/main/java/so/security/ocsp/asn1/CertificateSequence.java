/*
 * Holds an array of certificates as an ASN.1 SEQUENCE OF value whose element type is
 * Certificate.CERTIFICATE_TYPE. An instance is built directly from an array, or decoded from an
 * Input with the default or a given encoding rule. The nested MyType describes the encoding, and
 * its MyValue turns a decoded element array back into a CertificateSequence through build. The
 * public setter checks canModify before it replaces the element array.
 */
package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqOfObject;
import so.security.x509.Certificate;

public class CertificateSequence extends
		AbstractSeqOfObject<CertificateSequence, Certificate> {

	private static final String T_NAME = "CertificateSequence";
	public static final ASN1Type<CertificateSequence> CERTIFICATE_SEQUENCE_TYPE = new MyType();

	public CertificateSequence(Certificate[] certificates) {
		super(CERTIFICATE_SEQUENCE_TYPE, certificates);
	}

	public CertificateSequence(Input in) throws IOException {
		super(CERTIFICATE_SEQUENCE_TYPE, in);
	}

	public CertificateSequence(ASN1EncodingRule encodingRule, Input in)
			throws IOException {
		super(CERTIFICATE_SEQUENCE_TYPE, encodingRule, in);
	}

	// ----------------------------------------------------------------

	@Override
	protected String getTName() {
		return T_NAME;
	}

	public Certificate[] getCertificates() {
		// Reads through the base class helper getClonedElements rather than returning the elements
		// field directly.
		return getClonedElements();
	}

	public void setCertificates(Certificate... certificates) {
		// The array is stored by reference once canModify passes, so later writes by the caller to
		// that same array show through in this sequence.
		canModify();
		this.elements = certificates;
	}

	// ---------------------------------------------------------------------------------

	@Override
	protected void _setElements(Certificate[] elements) throws IOException {
		// Assigns without the canModify check that setCertificates performs.
		this.elements = elements;
	}

	/**
	 * Builds an independent sequence around whatever element array the base class passes in.
	 */
	@Override
	protected CertificateSequence copyImpl(Certificate[] elements) {
		return new CertificateSequence(elements);
	}

	// ---------------------------------------------------------------------------------------------

	private static class MyType extends
			AbstractMyType<CertificateSequence, Certificate> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(CertificateSequence.class, name, Certificate.CERTIFICATE_TYPE);
		}

		// ----------------------------------------------------------------------------------------------

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<CertificateSequence, Certificate>, CertificateSequence, Certificate>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<CertificateSequence, Certificate>, CertificateSequence, Certificate> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	// ---------------------------------------------------------------------------------------------

	private static class MyValue
			extends
			AbstractMyValue<MyType, CertificateSequence, Certificate> {

		MyValue(MyType asn1Type) {
			super(asn1Type);
		}

		/**
		 * Accepts any element count, including zero, so an empty sequence is never rejected here.
		 */
		@Override
		protected boolean checkRange(int dimensional) {
			return true;
		}

		@Override
		protected CertificateSequence build(Certificate[] elements)
				throws IOException {
			return new CertificateSequence(elements);
		}
	}

}
