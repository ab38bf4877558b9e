/*
 * Wraps a SkipCerts value as the InhibitAnyPolicy type. The value lives in the inherited proxy
 * field, which getSkipCerts and setSkipCerts read and write. MyType encodes it with the type that
 * SkipCerts.createType builds under the name InhibitAnyPolicy, and MyValue.build turns a decoded
 * SkipCerts back into a new wrapper.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 *      InhibitAnyPolicy ::= SkipCerts
 */
public class InhibitAnyPolicy extends AbstractProxyObject<InhibitAnyPolicy, SkipCerts> {

	private static final String T_NAME = "InhibitAnyPolicy";

	public static final ASN1Type<InhibitAnyPolicy> INHIBIT_ANY_POLICY_TYPE = new MyType();

	public InhibitAnyPolicy() {
		super(INHIBIT_ANY_POLICY_TYPE);
	}

	public InhibitAnyPolicy(SkipCerts skipCerts) {
		super(INHIBIT_ANY_POLICY_TYPE, skipCerts);
	}

	public InhibitAnyPolicy(Input in) throws IOException {
		super(INHIBIT_ANY_POLICY_TYPE, in);
	}

	public InhibitAnyPolicy(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(INHIBIT_ANY_POLICY_TYPE, encodingRule, in);
	}

	@Override
	protected InhibitAnyPolicy copyImpl(SkipCerts skipCerts) {
		// Wraps the given SkipCerts as it is; no new SkipCerts is created here.
		return new InhibitAnyPolicy(skipCerts);
	}

	public SkipCerts getSkipCerts() {
		return proxy;
	}

	public void setSkipCerts(SkipCerts skipCerts) {
		canModify();
		proxy = skipCerts;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	private static class MyType extends AbstractMyType<InhibitAnyPolicy, SkipCerts> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// Reuses the SkipCerts encoding, but under this type's name rather than the SkipCerts
			// name.
			super(InhibitAnyPolicy.class, SkipCerts.createType(name));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<InhibitAnyPolicy, SkipCerts>, InhibitAnyPolicy, SkipCerts>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<InhibitAnyPolicy, SkipCerts>, InhibitAnyPolicy, SkipCerts> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, InhibitAnyPolicy, SkipCerts> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected InhibitAnyPolicy build(SkipCerts skipCerts) throws IOException {
			// Decoding ends here: the decoded SkipCerts becomes the proxy of a new instance.
			return new InhibitAnyPolicy(skipCerts);
		}
	}
}
