package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: T61StringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;T61String ::= [UNIVERSAL 20] IMPLICIT CharacterString<br>
 * -- restricted character string type<br>
 * &nbsp;&nbsp;-- (BT.U 564 Chapter 6 and Annex F) -- as a name of this type,
 * the<br>
 * &nbsp;&nbsp;-- name of the identical type TeletexString, defined<br>
 * &nbsp;&nbsp;-- in clause 42 of ISO/IEC/JTC1/SC29/WG19, shall be used.<br>
 * </p>
 *
 *
 */
public class T61StringType extends EncodingCharacterStringType {

    /**
     * Shared instance with no name and no size bounds.
     */
    public static final T61StringType T61_STRING_TYPE = new T61StringType();

    public T61StringType() {
        this(null);
    }

    public T61StringType(int min, int max) {
        this(null, min, max);
    }

    /**
     * Teletex content is mapped to ISO-8859-1, so only chars in that range round-trip through this
     * charset.
     */
    public T61StringType(String name) {
        super(name, BuiltinType.T61_STRING, Charset.forName("ISO-8859-1"));
    }

    /**
     * Same charset as the one-argument form, with length bounds added.
     */
    public T61StringType(String name, int min, int max) {
        super(name, BuiltinType.T61_STRING, Charset.forName("ISO-8859-1"), min, max);
    }

}
