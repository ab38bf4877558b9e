/*
 * Defines the BMP STRING type as a restricted character string whose text is converted to and from
 * bytes with the JDK charset UnicodeBigUnmarked (big-endian UTF-16 without a byte-order mark). The
 * shared BMP_STRING_TYPE has no name; the other constructors add a name or min/max bounds.
 */
package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

public class BMPStringType extends EncodingCharacterStringType {

    public static final BMPStringType BMP_STRING_TYPE = new BMPStringType();

    private BMPStringType() {
        this((String) null);
    }

    public BMPStringType(int min, int max) {
        this(null, min, max);
    }

    public BMPStringType(String name) {
        super(name, ASN1Type.BuiltinType.BMP_STRING, Charset.forName("UnicodeBigUnmarked"));
    }

    public BMPStringType(String name, int min, int max) {
        super(name, ASN1Type.BuiltinType.BMP_STRING, Charset.forName("UnicodeBigUnmarked"), min, max);
    }

}
