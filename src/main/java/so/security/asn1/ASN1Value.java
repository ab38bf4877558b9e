/*
 * Wraps a typed value with its ASN1Type so it can be read, replaced, encoded or decoded under a
 * rule, and frozen.
 */
package so.security.asn1;

import java.io.IOException;

public interface ASN1Value<V> {
	ASN1Type<V> getType();

	V getValue();

	public void setValue(V value) throws IOException;

	public void encode(ASN1EncodingRule encodingRule, Output out) throws IOException;

	public V decode(ASN1EncodingRule encodingRule, Input in) throws IOException;

	public void freeze();
	public boolean isMutable();
}
