/*
 * Decodes and encodes ENUMERATED values with the INTEGER codec, adding a strict identifier check
 * and a mapping between the integer and a Java enum constant by ordinal. Because ordinals are the
 * wire values, reordering enum constants changes what is encoded.
 */
package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Output;

public class BerEnumerated extends BerInteger<Integer> {

    public static final BerEnumerated INSTANCE = new BerEnumerated();

    @Override
    protected void check(final InputContent ctx, final ASN1Type<Integer> param) throws IOException {
        final ASN1Type.Type streemType = ctx.getType();
        final ASN1Type.Type wantedType = param.getType();
        // The stream identifier must match the ENUMERATED type exactly, as checked by typeEquals.
        if (!AbstractERValue.typeEquals(streemType, wantedType)) {
            throw new IOException("Wrong type: expected " + wantedType
                    + " type in stream is " + streemType);
        }
    }

    public <R extends Enum<R>> R get(BerEncodingRule ber, InputContent ctx, ASN1Type<Integer> param,
            Class<R> type) throws IOException {
        int index = getInt(ber, ctx, param);
        R[] consants = type.getEnumConstants();
        // Valid values are the ordinals 0 up to one less than the number of constants; with three
        // constants, both 3 and -1 are rejected.
        if (index < 0 || index >= consants.length) {
            throw new IOException("Incorrect enum value: value is " + index + " but expected value ["
                    + 0 + ".." + consants.length + "). Type of java enum is " + type);
        }
        return consants[index];
    }

    public <R extends Enum<R>> void put(BerEncodingRule ber, Output out, ASN1Type<Integer> param,
            R value) throws IOException {
        int index = value.ordinal();
        putInt(ber, out, param, index);
    }
}
