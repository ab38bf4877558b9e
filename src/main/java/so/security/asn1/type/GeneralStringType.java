/*
 * Defines GeneralString as a character string encoded with the ASCII charset; the shared
 * GENEAL_STRING_TYPE is unnamed, and the other constructors add a name or min/max bounds passed to
 * the parent.
 */
package so.security.asn1.type;

import java.nio.charset.Charset;

import so.security.asn1.ASN1Type;

public class GeneralStringType extends EncodingCharacterStringType {

    public static final GeneralStringType GENEAL_STRING_TYPE = new GeneralStringType();

    public GeneralStringType() {
        this((String) null);
    }

    public GeneralStringType(int min, int max) {
        this(null, min, max);
    }

    public GeneralStringType(String name) {
        super(name, ASN1Type.BuiltinType.GENERAL_STRING, Charset.forName("ASCII"));
    }

    public GeneralStringType(String name, int min, int max) {
        super(name, ASN1Type.BuiltinType.GENERAL_STRING, Charset.forName("ASCII"), min, max);
    }

}
