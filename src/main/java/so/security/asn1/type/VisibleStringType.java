/*
 * Defines VisibleString, whose text the parent encodes and decodes through the ASCII charset, with
 * optional size bounds. The static isVisible checks let callers test text against this type's
 * range before using it.
 */
package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: VisibleStringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;VisibleString ::= [UNIVERSAL 26] IMPLICIT CharacterString<br>
 * -- restricted character string type<br>
 * &nbsp;&nbsp;-- (ISO International Reference Alphabet (ISO 646))<br>
 * </p>
 *
 *
 */
public class VisibleStringType extends EncodingCharacterStringType {

    public static final VisibleStringType VISIBLE_STRING_TYPE = new VisibleStringType();

    public VisibleStringType() {
        this(null);
    }

    public VisibleStringType(int min, int max) {
        this(null, min, max);
    }

    public VisibleStringType(String name) {
        super(name, BuiltinType.VISIBLE_STRING, Charset.forName("ASCII"));
    }

    public VisibleStringType(String name, int min, int max) {
        super(name, BuiltinType.VISIBLE_STRING, Charset.forName("ASCII"), min, max);
    }

    /**
     * Accepts codes 1 to 127, so NUL and all non-ASCII characters fail, while control characters
     * such as tab still pass.
     */
    public static boolean isVisible(char c) {
        return c > 0 && c < 0x80;
    }

    /**
     * An empty string passes because no character is checked.
     */
    public static boolean isVisible(String str) {
        int len = str.length();

        for (int i = 0; i < len; i++) {
            char c = str.charAt(i);
            if (!isVisible(c))
                return false;
        }
        return true;
    }
}
