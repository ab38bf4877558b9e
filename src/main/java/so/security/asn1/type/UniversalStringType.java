package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: UniversalStringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;UniversalString ::= [UNIVERSAL 28] IMPLICIT CharacterString<br>
 * -- (String of UCS-4 characters)<br>
 * </p>
 *
 *
 */
public class UniversalStringType extends EncodingCharacterStringType {

    /**
     * Shared instance with no name and no size bounds.
     */
    public static final UniversalStringType UNIVERSAL_STRING_TYPE = new UniversalStringType();

    public UniversalStringType() {
        this(null);
    }

    public UniversalStringType(int min, int max) {
        this(null, min, max);
    }

    /**
     * Big-endian UTF-32 with no byte-order mark, written four bytes per character.
     */
    public UniversalStringType(String name) {
        super(name, BuiltinType.UNIVERSAL_STRING, Charset.forName("UTF-32BE"));
    }

    /**
     * Same charset as the unbounded form.
     */
    public UniversalStringType(String name, int min, int max) {
        super(name, BuiltinType.UNIVERSAL_STRING, Charset.forName("UTF-32BE"), min, max);
    }
}
