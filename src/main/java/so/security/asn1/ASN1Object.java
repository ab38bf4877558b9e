/*
 * Gives an element's raw bytes, decodes it as a chosen ASN1Type, or re-encodes it.
 */
package so.security.asn1;

import java.io.IOException;

public interface ASN1Object {
	byte[] getRaw();
	<V> ASN1Value<V> decode(ASN1Type<V> type) throws IOException;
	void encode(ASN1EncodingRule encodingRule, Output out) throws IOException;
}
