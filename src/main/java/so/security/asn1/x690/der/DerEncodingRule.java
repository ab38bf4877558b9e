/*
 * Encodes ASN.1 values with the DER rules by reusing the BER encoder through a shared singleton,
 * and returns the bytes written to an in-memory buffer. The typed overload first converts a plain
 * value into its ASN.1 value.
 */
package so.security.asn1.x690.der;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferOutputStream;
import so.security.asn1.x690.ber.BerEncodingRule;

public class DerEncodingRule extends BerEncodingRule {

    public static final DerEncodingRule INSTANCE = new DerEncodingRule();

    public static byte[] derEncode(ASN1Value<?> val) throws IOException {
        ByteBufferOutputStream dos = new ByteBufferOutputStream();
        val.encode(DerEncodingRule.INSTANCE, dos);
        return dos.toByteArray();
    }

    public static <V> byte[] derEncode(ASN1Type<V> asn1Type, V value) throws IOException {
        return derEncode(asn1Type.getValue(value));
    }
}
