/*
 * Adds a name to an ASN1Value; the value classes in this package take it from their ASN.1 type.
 */
package so.security.asn1.value;

import so.security.asn1.ASN1Value;

public interface ASN1NamedValue<V> extends ASN1Value<V> {
	String getName();
}
