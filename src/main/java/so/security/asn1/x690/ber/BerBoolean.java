/*
 * Decodes and encodes a BOOLEAN. check requires an exact type match including the primitive flag
 * and a body of exactly one byte. Any nonzero byte reads as true. True is written as 0xFF and
 * false as 0x00. The indefinite form is refused, because getIndefinityReader always throws.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;
import so.security.asn1.type.BooleanType;
import so.security.asn1.x690.LengthHelper;

public class BerBoolean extends AbstractERValue<BooleanType, Boolean> {

    public final static BerBoolean INSTANCE = new BerBoolean();

    protected boolean convertToBoolean(byte val) throws IOException {
        return val != 0;
    }

    @Override
    public Boolean getContent(BerEncodingRule ber, Input in, int len, BooleanType param) throws IOException {
        // len is not consulted; one byte is read. The one-byte limit is enforced by check on the
        // get path.
        byte b = in.get();
        return convertToBoolean(b);
    }

    @Override
    protected void check(InputContent ctx, BooleanType param) throws IOException {
        ASN1Type.Type streemType = ctx.getType();
        ASN1Type.Type expected = param.getType();
        if(!typeEquals(streemType, expected)) {
            throw new IOException("Wrong type: expected " + expected + " type in stream is " + streemType);
        }
        // available() on the InputContent is the body length, so an empty or longer body fails
        // here.
        if(ctx.available() != 1) {
            throw new IOException("BOOLEAN need to have only one byte in block");
        }
    }

    @Override
    protected AbstractIndefinityReader<BooleanType, Boolean> getIndefinityReader(ASN1Type.Type type) throws IOException {
    	throw new IOException("BOOLEAN cannot be constructed.");
    }

    protected byte convertFromBoolean(boolean value) {
    	// (byte) -1 is 0xFF, with all bits set.
    	return value ? (byte)-1 : (byte)0;
    }

	@Override
	public void put(BerEncodingRule ber, Output out, BooleanType type, Boolean value) throws IOException {
		putTag(ber, out, type);
		LengthHelper.putLength(out, 1);
		out.write(convertFromBoolean(value));
	}

}
