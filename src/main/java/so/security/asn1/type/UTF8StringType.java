package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

/**
 * <p>
 * Java: UTF8StringType.java
 * </p>
 *
 * <p>
 * ASN.1:<br>
 * &nbsp;&nbsp;UTF8String ::= [UNIVERSAL 12] IMPLICIT CharacterString<br>
 * -- (String of UCS-4 or UCS-2 characters)<br>
 * </p>
 *
 *
 */
public class UTF8StringType extends EncodingCharacterStringType {

    /**
     * Shared instance with no name and no size bounds.
     */
    public static final UTF8StringType UTF8_STRING_TYPE = new UTF8StringType();

    public UTF8StringType() {
        this(null);
    }

    public UTF8StringType(int min, int max) {
        this(null, min, max);
    }

    /**
     * The charset is looked up by its "UTF8" alias; the encoding is the same with or without
     * bounds.
     */
    public UTF8StringType(String name) {
        super(name, BuiltinType.UTF8_STRING, Charset.forName("UTF8"));
    }

    public UTF8StringType(String name, int min, int max) {
        super(name, BuiltinType.UTF8_STRING, Charset.forName("UTF8"), min, max);
    }
}
