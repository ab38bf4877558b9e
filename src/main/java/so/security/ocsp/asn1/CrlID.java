/*
 * Models the CrlID structure as a SEQUENCE of three optional components: a URL as IA5String under
 * context tag 0, a number as INTEGER under tag 1, and a time as GeneralizedTime under tag 2.
 * MyType declares that layout. MyValue.getValues hands out the field values in the same order for
 * encoding, and decodeValue reads them back in that order. Decoding either fills an object passed
 * in or builds a new one. Public setters call canModify before they change a field.
 */
package so.security.ocsp.asn1;

import java.io.IOException;
import java.util.Date;
import java.util.ListIterator;

import so.security.asn1.AObject;
import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractSeqObject;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.GeneralizedTimeType;
import so.security.asn1.type.IA5StringType;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.SequenceType;

public class CrlID extends AbstractSeqObject<CrlID> {
	private static final String T_NAME = "CrlID";
	public static final ASN1Type<CrlID> CRL_ID_TYPE = new MyType();

	/**
	 * These three fields may each be null, and all three are declared optional in MyType, so any
	 * subset can be set.
	 */
	private String crlUrl;
	private Integer crlNum;
	private Date crlTime;

	/**
	 * Stores the values directly, with no canModify check.
	 */
	public CrlID(String crlURL, Integer crlNum, Date crlTime) {
		super(CRL_ID_TYPE);
		this.crlUrl = crlURL;
		this.crlNum = crlNum;
		this.crlTime = crlTime;
	}

	public CrlID(Input in) throws IOException {
		super(CRL_ID_TYPE, in);
	}

	public CrlID(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(CRL_ID_TYPE, encodingRule, in);
	}

	// ---------------------------------------------------------------------------------

	public String getCrlUrl() {
		return crlUrl;
	}

	public void setCrlUrl(String crlUrl) {
		canModify();
		this.crlUrl = crlUrl;
	}

	public Integer getCrlNum() {
		return crlNum;
	}

	public void setCrlNum(Integer crlNum) {
		canModify();
		this.crlNum = crlNum;
	}

	public Date getCrlTime() {
		return crlTime;
	}

	public void setCrlTime(Date crlTime) {
		canModify();
		this.crlTime = crlTime;
	}

	// ---------------------------------------------------------------------------------

	@Override
	protected String getTName() {
		return T_NAME;
	}

	// ---------------------------------------------------------------------------------------

	@Override
	protected void visitInner(AObject.Visitor visitor) {

		// The labels match the component names declared in MyType.
		visitor.element("crlUrl", crlUrl);
		visitor.element("crlNum", crlNum);
		visitor.element("crlTime", crlTime);
	}

	/**
	 * Only the field references are copied, so the returned CrlID shares the same mutable Date
	 * instance with this one.
	 */
	@Override
	public CrlID copy() throws IOException {
		return new CrlID(crlUrl, crlNum, crlTime);
	}

	// ---------------------------------------------------------------------------------------------

	private static class MyType extends AbstractMyType<CrlID> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// The component order here (crlUrl, crlNum, crlTime) must stay the same as in
			// getValues and decodeValue, since both work by position.
			super(CrlID.class, name //
					, AbstractComponentsASN1Type.opt(
							"crlUrl",
							AbstractComponentsASN1Type.tag(
									IA5StringType.IA5_STRING_TYPE, 0)) //
					, AbstractComponentsASN1Type.opt("crlNum",
							AbstractComponentsASN1Type.tag(
									IntegerType.INT_TYPE, 1)) //
					, AbstractComponentsASN1Type.opt("crlTime",
							AbstractComponentsASN1Type.tag(
									GeneralizedTimeType.GENERALIZE_TIME_TYPE,
									2)));
		}

		// ----------------------------------------------------------------------------------------------

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<CrlID>, CrlID>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<CrlID>, CrlID> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	// ---------------------------------------------------------------------------------------------

	private static class MyValue extends AbstractMyValue<MyType, CrlID> {

		MyValue(MyType asn1Type) {
			super(asn1Type);
		}

		// ---------------------------------------------------------------------------------------------

		@Override
		protected Object[] getValues(ASN1EncodingRule encodingRule, CrlID value)
				throws IOException {
			// Positions 0, 1 and 2 must line up with the components declared in MyType. Null
			// entries correspond to optional components that have no value.
			return new Object[] { value.crlUrl, value.crlNum, value.crlTime };
		}

		@Override
		protected CrlID decodeValue(ASN1EncodingRule encodingRule,
				CrlID fromObject, SequenceType seqType,
				ListIterator<ASN1Value> elements) throws IOException {
			// pos moves through components 0, 1 and 2 in order. The true argument marks each one
			// as optional, matching opt in MyType.
			int pos = 0;
			String crlURL = seqType.get(String.class, pos++, true, elements);
			Integer crlNum = seqType.get(Integer.class, pos++, true, elements);
			Date crlTime = seqType.get(Date.class, pos++, true, elements);

			// When a target object is given, it is checked with canModify before any field
			// changes. Each setter then checks again, and the same instance is returned.
			if (fromObject != null) {
				fromObject.canModify();
				fromObject.setCrlUrl(crlURL);
				fromObject.setCrlNum(crlNum);
				fromObject.setCrlTime(crlTime);

				return fromObject;
			} else {
				return new CrlID(crlURL, crlNum, crlTime);
			}
		}
	}

}
