/*
 * Checks that DER output reads back to the same values, both through a generic object read with no
 * schema and through typed schemas for SEQUENCE, OBJECT IDENTIFIER and UniversalString. Every test
 * encodes or decodes with DerEncodingRule.INSTANCE over a ByteBufferInput. Expected encodings are
 * spelled out as spaced hex, so each tag, length and content octet can be checked by hand. The hex
 * helper is public and static because the other test classes import it.
 */
package so.security.asn1;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.IOException;
import java.math.BigInteger;
import java.time.Duration;
import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.OIDType;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.type.UniversalStringType;
import so.security.asn1.x690.der.DerEncodingRule;

public class Asn1RoundTripTest {

    /**
     * Removes every space before parsing, so "30 05" and "3005" give the same two bytes; HexFormat
     * throws IllegalArgumentException on an odd digit count or a non-hex character.
     */
    public static byte[] hex(String s) {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    /**
     * Collects a DER encoding in memory so a re-encoded object can be compared byte for byte with
     * its source.
     */
    static byte[] der(ASN1Object o) throws IOException {
        ByteBufferOutputStream out = new ByteBufferOutputStream();
        o.encode(DerEncodingRule.INSTANCE, out);
        return out.toByteArray();
    }

    @Test
    void derBlobReadsAndEncodesBackToTheSameBytes() throws Exception {
        // SEQUENCE { INTEGER 300, OCTET STRING 0102, SEQUENCE { OID 1.2.840.113549, BOOLEAN TRUE } }
        byte[] blob = hex("30 15 02 02 01 2C 04 02 01 02 30 0B 06 06 2A 86 48 86 F7 0D 01 01 FF");

        // No schema is given, so the round trip depends only on the generic object keeping every
        // tag, length and content octet. The outer length 0x15 is the 21 octets of the three
        // components (4 + 4 + 13).
        ASN1Object o = DerEncodingRule.INSTANCE.getASN1Object(new ByteBufferInput(blob));

        assertArrayEquals(blob, der(o));
    }

    @Test
    void sequenceEncodesToDerAndDecodesAgainstTheSchema() throws Exception {
        SequenceType schema = new SequenceType("Rec",
                AbstractComponentsASN1Type.comp("n", IntegerType.BIG_INT_TYPE),
                AbstractComponentsASN1Type.comp("data", OctetStringType.OCTET_STRING_TYPE),
                AbstractComponentsASN1Type.opt("id", OIDType.OID_TYPE));
        OID oid = new OID("1.2.840.113549.1");

        // In two's complement -129 needs two octets, FF 7F, because one octet reaches only -128.
        // The OID's first octet 2A is 40 × 1 + 2.
        byte[] der = DerEncodingRule.derEncode(schema.setValues(BigInteger.valueOf(-129), new byte[] { 5 }, oid));

        assertArrayEquals(hex("30 10 02 02 FF 7F 04 01 05 06 07 2A 86 48 86 F7 0D 01"), der);
        ASN1Value[] back = schema.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(der)).getValue();
        assertEquals(BigInteger.valueOf(-129), back[0].getValue());
        assertArrayEquals(new byte[] { 5 }, (byte[]) back[1].getValue());
        assertEquals(oid, back[2].getValue());
        // the optional component is left out
        byte[] shorter = DerEncodingRule.derEncode(schema.setValues(BigInteger.ONE, new byte[0], null));
        assertArrayEquals(hex("30 05 02 01 01 04 00"), shorter);
        // A null for the required INTEGER is refused while the values are set, before any
        // encoding.
        assertThrows(IOException.class, () -> schema.setValues(null, new byte[0], null));
    }

    @Test
    void oidGoesFromDottedTextToDerAndBack() throws Exception {
        OID oid = new OID("2.5.29.2147483647");

        byte[] der = oid.derEncode();

        // The first octet 55 is 2 × 40 + 5, and 2147483647 (0x7FFFFFFF) takes five base-128
        // octets, 87 FF FF FF 7F.
        assertArrayEquals(hex("06 07 55 1D 87 FF FF FF 7F"), der);
        OID back = OIDType.OID_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(der)).getValue();
        assertEquals(oid, back);
        assertEquals("2.5.29.2147483647", back.getString());
        // under arc 2 the first subidentifier, 80 + 2147483600, needs all 32 bits
        OID large = assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new OID("2.2147483600"));
        byte[] largeDer = large.derEncode();
        assertArrayEquals(hex("06 05 88 80 80 80 20"), largeDer);
        assertEquals("2.2147483600",
                OIDType.OID_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(largeDer)).getValue().getString());
    }

    @Test
    void universalStringTakesFourOctetsACharacter() throws Exception {
        byte[] der = DerEncodingRule.derEncode(UniversalStringType.UNIVERSAL_STRING_TYPE, "A\u20AC");

        // Each character takes four big-endian octets, 00 00 00 41 for A and 00 00 20 AC for
        // U+20AC, so two characters give length 08.
        assertArrayEquals(hex("1C 08 00 00 00 41 00 00 20 AC"), der);
        assertEquals("A\u20AC", UniversalStringType.UNIVERSAL_STRING_TYPE
                .getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(der)).getValue());
    }
}
