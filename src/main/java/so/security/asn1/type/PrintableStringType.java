/*
 * Defines the PrintableString character type, where one private predicate decides which characters
 * are allowed. The public isPrintable checks, encode and decode all rely on that predicate, so the
 * allowed set is changed in one place. Encode maps each char to one byte; decode checks every byte
 * first and then builds a String from the whole array.
 */
package so.security.asn1.type;

import java.io.IOException;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: PrintableStringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;PrintableString ::= [UNIVERSAL 19] IMPLICIT CharacterString<br>
 * -- restricted character string type<br>
 * &nbsp;&nbsp;-- (uppercase and lowercase letters, digits,<br>
 * &nbsp;&nbsp;-- and punctuation; see X.680 24.4)<br>
 * &nbsp;&nbsp;-- <br>
 * </p>
 *
 *
 */
public class PrintableStringType extends AbstractCharacterStringType {

    public static final PrintableStringType PRINTABLE_STRING_TYPE = new PrintableStringType();

    public PrintableStringType() {
        this(null);
    }

    public PrintableStringType(int min, int max) {
        this(null, min, max);
    }

    public PrintableStringType(String name) {
        super(name, BuiltinType.PRINTABLE_STRING);
    }

    public PrintableStringType(String name, int min, int max) {
        super(name, BuiltinType.PRINTABLE_STRING, min, max);
    }

    /**
     * The two ranges cover the contiguous ASCII runs ' ( ) and + , - . /, so '*', which sits
     * between ')' and '+', is rejected, as is any character not listed.
     */
    private static boolean checkChar(char c) {
        /*
         * alpha A-Z, alpha a-z, digit, *space*, "'", "(", ")", "+", ",", "-",
         * ".", "/", ":", "=", "?"
         */
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (c == ' ') || (c >= '\'' && c <= ')')
                || (c >= '+' && c <= '/') || c == ':' || c == '=' || c == '?';
    }

    public static boolean isPrintable(char c) {
        return checkChar(c);
    }

    /**
     * An empty string returns true because no character is tested.
     */
    public static boolean isPrintable(String str) {
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (!isPrintable(c))
                return false;
        }
        return true;
    }

    @Override
    public byte[] encode(String value) throws IOException {
        int len = value.length();
        byte[] rval = new byte[len];

        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            if (checkChar(c)) {
                rval[i] = (byte) c;
            } else {
                throw new IOException("Wrong char in numeric string " + c);
            }
        }

        return rval;
    }

    @Override
    public String decode(byte[] encoded) throws IOException {
        int len = encoded.length;

        for (int i = 0; i < len; i++) {
            // Masking with 0xFF turns bytes above 0x7F into chars 128 to 255, none of which falls
            // in an allowed range, so they are rejected.
            char c = (char) (encoded[i] & 0xFF);
            if (checkChar(c)) {
                // do nothing
            } else {
                throw new IOException("Wrong char in numeric string " + c);
            }
        }

        // Uses the platform default charset; every byte has already passed the check, so each one
        // is an ASCII code.
        return new String(encoded);
    }
}
