/*
 * Stands for ASN.1 NULL, which carries no content. getValue always returns null, setValue ignores
 * its argument, and encode and decode pass only the NullType to the rule's putNull and getNull.
 */
package so.security.asn1.value;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.NullType;

public class NullValue extends AbstractNamedValue<NullType, Void> {
	public NullValue(NullType type) {
		super(type);
	}

	public NullValue(NullType type, ASN1EncodingRule encodingRule, Input in) throws IOException {
		super(type);
		// Nothing from the read is kept, since there is no state to fill.
		encodingRule.getNull(in, type);
	}

	@Override
	public final Void getValue() {
		return null;
	}

	@Override
	public void setValue(Void value) throws IOException {

	}

	@Override
	public final void encode(ASN1EncodingRule encodingRule, Output out) throws IOException {
		encodingRule.putNull(out, type);
	}

	@Override
	public final Void decode(ASN1EncodingRule encodingRule, Input in) throws IOException {
		// The result is null whatever the input held.
		encodingRule.getNull(in, type);
		return null;
	}
}
