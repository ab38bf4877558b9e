/*
 * Maps ASN.1 time types to java.util.Date under BER. Of its hooks, only check does any work, and a
 * request for an indefinite-length reader is refused with an IOException.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;
import java.util.Date;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.TimeType;

public class BerTime
        extends AbstractERValue<TimeType, Date> {

    public static final BerTime INSTANCE = new BerTime();

    @Override
    public Date getContent(BerEncodingRule ber, Input in, int len, TimeType param) throws IOException {
        return null;
    }

    /**
     * Rejects an element whose tag, compared by typeEquals, differs from the TimeType's own type;
     * the message names both types.
     */
    @Override
    protected void check(InputContent ctx, TimeType param)
            throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        if (!typeEquals(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
    }

    @Override
    protected AbstractIndefinityReader<TimeType, Date> getIndefinityReader(ASN1Type.Type type) throws IOException {
        throw new IOException("BOOLEAN cannot be constructed.");
    }

    @Override
    public void put(BerEncodingRule ber, Output out, TimeType type, Date value) throws IOException {
    }
}
