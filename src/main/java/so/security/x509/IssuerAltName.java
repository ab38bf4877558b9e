/*
 * Wraps a GeneralNames value as the IssuerAltName type. The names are held in the inherited proxy
 * field. MyType encodes them with the type that GeneralNames.createType builds under the name
 * IssuerAltName, and MyValue.build turns decoded names into a new wrapper.
 */
package so.security.x509;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.impl.AbstractProxyObject;

/**
 *      IssuerAltName ::= GeneralNames
 */
public class IssuerAltName extends AbstractProxyObject<IssuerAltName, GeneralNames> {

	private static final String T_NAME = "IssuerAltName";

	public static final ASN1Type<IssuerAltName> ISSUER_ALT_NAME_TYPE = new MyType();

	public IssuerAltName() {
		super(ISSUER_ALT_NAME_TYPE);
	}

	public IssuerAltName(GeneralNames generalNames) {
		super(ISSUER_ALT_NAME_TYPE, generalNames);
	}

	public IssuerAltName(Input in) throws IOException {
		super(ISSUER_ALT_NAME_TYPE, in);
	}

	public IssuerAltName(ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(ISSUER_ALT_NAME_TYPE, encodingRule, in);
	}

	@Override
	protected IssuerAltName copyImpl(GeneralNames generalNames) {
		// Wraps the given GeneralNames by reference instead of rebuilding it.
		return new IssuerAltName(generalNames);
	}

	public GeneralNames getGeneralNames() {
		return proxy;
	}

	public void setGeneralNames(GeneralNames generalNames) {
		canModify();
		// Replaces the whole names collection, after canModify() is checked.
		proxy = generalNames;
	}

	@Override
	protected String getTName() {
		return T_NAME;
	}

	@Override
	public String toString() {
		// Prints the type name, then the names between brackets on their own lines; with nothing
		// set, the result is IssuerAltName [ and a line break, then null, then ] and a line break.
		StringBuilder sb = new StringBuilder();
		sb.append(T_NAME).append(" [\n");
		sb.append(proxy);
		sb.append("]\n");
		return sb.toString();
	}

	private static class MyType extends AbstractMyType<IssuerAltName, GeneralNames> {
		MyType() {
			this(T_NAME);
		}

		MyType(String name) {
			// Built with createType instead of reusing GeneralNames.GENERAL_NAMES_TYPE, so the
			// encoding carries this type's name.
			super(IssuerAltName.class, GeneralNames.createType(name));
		}

		@Override
		protected Class<? extends AbstractMyValue<? extends AbstractMyType<IssuerAltName, GeneralNames>, IssuerAltName, GeneralNames>> getASN1ValueClassImpl() {
			return MyValue.class;
		}

		@Override
		protected AbstractMyValue<? extends AbstractMyType<IssuerAltName, GeneralNames>, IssuerAltName, GeneralNames> getASN1ValueImpl() {
			return new MyValue(this);
		}
	}

	private static class MyValue extends AbstractMyValue<MyType, IssuerAltName, GeneralNames> {
		MyValue(MyType type) {
			super(type);
		}

		@Override
		protected IssuerAltName build(GeneralNames generalNames) throws IOException {
			return new IssuerAltName(generalNames);
		}
	}
}
