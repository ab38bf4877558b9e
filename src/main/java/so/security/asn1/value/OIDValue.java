/*
 * Holds an object identifier as an OID for an OIDType, written with putOID and read with getOID.
 * The decoding constructor reads and then freezes, so later setValue calls throw IOException.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.OID;
import so.security.asn1.Output;
import so.security.asn1.type.OIDType;

public class OIDValue extends AbstractObjectASN1Value<OIDType, OID> {
	public OIDValue(OIDType type) {
		super(type);
	}

	public OIDValue(OIDType type, OID value) {
		super(type, value);
	}

	public OIDValue(OIDType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		decode(encodingRule, in);
		// decode stores through setValue, so freeze has to come after it.
		freeze();
	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putOID(out, type, getValue());
	}

	@Override
	public final OID decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The input is read first; on a frozen value the read still happens before setValue
		// refuses.
		OID value = encodingRule.getOID(in, type);
		setValue(value);
		return value;
	}
}
