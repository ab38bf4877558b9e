/*
 * Reads the segments of a constructed BIT STRING. Only a universal BIT STRING tag is accepted for
 * a segment, and each primitive segment's body is passed to the encoding rule's bit-string loader.
 * The caller must put the output stream and a two-byte pending-bits state in the first two extra
 * params. They are shared by every segment, so bits left over from one segment join the next.
 */
package so.security.asn1.x690.ber;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;

public abstract class AbstractBitStringIndefinityReader<T extends ASN1Type<V>, V> extends AbstractIndefinityReader<T, V> {

    @Override
    protected boolean isSupportedTag(T param, ASN1Type.Type type, Object... params) {
        return type.getAsn1Class() == ASN1Type.CLASS.UNIVERSAL && type.getTag().getTag() == ASN1Type.Universal.BIT_STRING.getTag();
    }

    @Override
    protected String getUnsupportedTagMessage(T param, ASN1Type.Type type, Object... params) {
        return "getBitString, not a bit string " + type;
    }

    @Override
    protected void load(BerEncodingRule ber, ERValue<T, V> encoder, T param, Input in, int len, Object... params) throws IOException {
        // params[0] and params[1] are cast without checks, so a caller that passes them in another
        // order gets a ClassCastException.
        ByteArrayOutputStream out = (ByteArrayOutputStream) params[0];
        byte[] state = (byte[]) params[1];
        ber.loadBitStringContent(in, out, state, len);
    }

}
