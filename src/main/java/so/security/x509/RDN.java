package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.impl.AbstractSetOfObject;

/**
 * RFC 5280
 * <pre>
 *    RelativeDistinguishedName ::=
 *      SET SIZE (1..MAX) OF AttributeTypeAndValue
 *</pre>
 *
 * One element of an RDNSequence.
 */
public class RDN extends AbstractSetOfObject<RDN, AVA> {

	private static final String T_NAME = "RDN";

	public static final ASN1Type<RDN> RDN_TYPE = new MyType();

	/**
	 * The array is cloned, so later changes to the caller's array do not reach this RDN.
	 */
	public RDN(AVA[] avas) {
		super(RDN_TYPE, avas);
	}

	@Override
	protected RDN copyImpl(AVA[] elements) {
		return new RDN(elements);
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	/**
	 * The AVAs joined with " + ", e.g. CN="Bob" + OU="X", the multi-valued form RFC1779Parser reads
	 * back. A missing AVA array prints as an empty string.
	 */
	@Override
	public String toString() {
		// Read once into a local so the null check and the loop see the same array.
		AVA[] avas = elements;
		if (avas == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < avas.length; i++) {
			// No separator before the first AVA, so an RDN with one AVA prints just that AVA.
			if (i != 0) {
				sb.append(" + ");
			}
			sb.append(avas[i]);
		}
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<RDN, AVA> {

		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			super(RDN.class, name, AVA.AVA_TYPE);
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<RDN, AVA>, RDN, AVA>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<RDN, AVA>, RDN, AVA> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, RDN, AVA> {

		MyValue(MyType type) {
			super(type);
		}

		// SIZE (1..MAX): an RDN holds at least one AVA
		@Override
		protected boolean checkRange(int size) {
			return size >= 1;
		}

		@Override
		protected RDN build(AVA[] elements) throws IOException {
			// Goes through the public constructor, so the decoded array is cloned again here.
			return new RDN(elements);
		}
	}
}
