/*
 * Defines the NumericString character type, where encode and decode accept only the digits 0 to 9
 * and the space and map each char to one byte and back. Any other character makes either call
 * throw IOException. A shared default instance and constructors that pass an optional name and
 * size bounds to the parent let callers reuse the type or restrict it.
 */
package so.security.asn1.type;

import java.io.IOException;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: NumericStringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;NumericString ::= [UNIVERSAL 18] IMPLICIT CharacterString<br>
 * -- restricted character string type<br>
 * &nbsp;&nbsp;-- (digits 0 to 9, and space)<br>
 * </p>
 *
 *
 */
public class NumericStringType extends AbstractCharacterStringType {

    public static final NumericStringType NUMERIC_STRING_TYPE = new NumericStringType();

    public NumericStringType() {
        this(null);
    }

    public NumericStringType(int min, int max) {
        this(null, min, max);
    }

    public NumericStringType(String name) {
        super(name, BuiltinType.NUMERIC_STRING);
    }

    public NumericStringType(String name, int min, int max) {
        super(name, BuiltinType.NUMERIC_STRING, min, max);
    }

    @Override
    public byte[] encode(String value) throws IOException {
        // One output byte per input char: for the accepted characters the byte cast keeps the
        // ASCII code, so "12 3" becomes 0x31 0x32 0x20 0x33.
        int len = value.length();
        byte[] rval = new byte[len];

        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            if (c == ' ' || (c >= '0' && c <= '9'))
                rval[i] = (byte) c;
            else {
                throw new IOException("Wrong char in numeric string " + c);
            }
        }
        return rval;
    }

    @Override
    public String decode(byte[] encoded) throws IOException {
        int len = encoded.length;

        // The loop only validates: every byte is checked against the same set as encode before the
        // whole array becomes a String, so one bad byte fails the decode and no partial text is
        // returned.
        for (int i = 0; i < len; i++) {
            byte c = encoded[i];
            if (c == ' ' || (c >= '0' && c <= '9')) {
                // do nothing
            } else {
                throw new IOException("Wrong char in numeric string " + c);
            }
        }

        return new String(encoded, "ASCII");
    }
}
