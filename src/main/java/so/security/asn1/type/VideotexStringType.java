package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: VideotexStringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;VideotexString ::= [UNIVERSAL 21] IMPLICIT CharacterString<br>
 * -- restricted character string type<br>
 * &nbsp;&nbsp;-- (see T.100 and T.101 in BT.U 564 Chapter 6)<br>
 * </p>
 *
 *
 */
public class VideotexStringType extends EncodingCharacterStringType {

    /**
     * Shared instance with no name and no size bounds.
     */
    public static final VideotexStringType VIDEOTEX_STRING_TYPE = new VideotexStringType();

    public VideotexStringType() {
        this(null);
    }

    public VideotexStringType(int min, int max) {
        this(null, min, max);
    }

    /**
     * Content is mapped to ISO-8859-1, so only chars in that range round-trip.
     */
    public VideotexStringType(String name) {
        super(name, BuiltinType.VIDEOTEX_STRING, Charset.forName("ISO-8859-1"));
    }

    public VideotexStringType(String name, int min, int max) {
        super(name, BuiltinType.VIDEOTEX_STRING, Charset.forName("ISO-8859-1"), min, max);
    }
}
