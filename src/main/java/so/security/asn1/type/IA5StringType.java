/*
 * Defines IA5String as a character string encoded with the ASCII charset; the shared
 * IA5_STRING_TYPE is unnamed, and the other constructors add a name or min/max bounds passed to
 * the parent.
 */
package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

public class IA5StringType extends EncodingCharacterStringType {

    public static final IA5StringType IA5_STRING_TYPE = new IA5StringType();

    public IA5StringType() {
        this((String) null);
    }

    public IA5StringType(int min, int max) {
        this(null, min, max);
    }

    public IA5StringType(String name) {
        super(name, ASN1Type.BuiltinType.IA5_STRING, Charset.forName("ASCII"));
    }

    public IA5StringType(String name, int min, int max) {
        super(name, ASN1Type.BuiltinType.IA5_STRING, Charset.forName("ASCII"), min, max);
    }
}
