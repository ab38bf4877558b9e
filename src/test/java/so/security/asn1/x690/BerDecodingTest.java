/*
 * Feeds hand-written BER to typed schemas and to the generic reader, checking decoded values and
 * the refusal of malformed input. Every case except the cut-short one reads with
 * BerEncodingRule.INSTANCE; that one uses the DER rule. The two-INTEGER schema gives its second
 * component a DEFAULT of 7, so an absent b and a present b can be told apart.
 */
package so.security.asn1.x690;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static so.security.asn1.Asn1RoundTripTest.hex;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import so.security.asn1.ASN1Type;
import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.type.AbstractComponentsASN1Type;
import so.security.asn1.type.BitStringType;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.type.SequenceOfType;
import so.security.asn1.type.SequenceType;
import so.security.asn1.type.SetOfType;
import so.security.asn1.x690.ber.BerEncodingRule;
import so.security.asn1.x690.der.DerEncodingRule;

/** BER input that DER never produces: indefinite lengths and constructed strings. */
class BerDecodingTest {

    private static <V> V ber(ASN1Type<V> type, String hex) throws IOException {
        return type.getValue(BerEncodingRule.INSTANCE, new ByteBufferInput(hex(hex))).getValue();
    }

    private static SequenceType twoInts() {
        return new SequenceType("Two", AbstractComponentsASN1Type.comp("a", IntegerType.INT_TYPE),
                AbstractComponentsASN1Type.def("b", IntegerType.INT_TYPE, 7));
    }

    @Test
    void indefiniteSequenceKeepsItsComponentsAndFillsDefaults() throws Exception {
        // Length octet 80 opens an indefinite length that the zero octets 00 00 close. Only a is
        // present, so b comes back as its default 7.
        ASN1Value[] one = ber(twoInts(), "30 80 02 01 01 00 00");
        assertEquals(2, one.length);
        assertEquals(1, one[0].getValue());
        assertEquals(7, one[1].getValue());

        ASN1Value[] two = ber(twoInts(), "30 80 02 01 01 02 01 02 00 00");
        assertEquals(2, two[1].getValue());

        SequenceType nested = new SequenceType("Outer",
                AbstractComponentsASN1Type.comp("in", twoInts()),
                AbstractComponentsASN1Type.comp("c", IntegerType.INT_TYPE));
        // Each indefinite SEQUENCE needs its own EOC: the first 00 00 closes the inner one after a
        // = 5, and the last closes the outer one after c = 9.
        ASN1Value[] outer = ber(nested, "30 80 30 80 02 01 05 00 00 02 01 09 00 00");
        assertEquals(5, ((ASN1Value[]) outer[0].getValue())[0].getValue());
        assertEquals(9, outer[1].getValue());

        // [APPLICATION 31] takes a second identifier octet inside the indefinite length
        byte[] highTag = hex("30 80 5F 1F 01 05 00 00");
        // 5F is application class and primitive, with all five low tag bits set, so tag number 31
        // follows in the next octet. getRaw must return the whole input, EOC included.
        assertArrayEquals(highTag, BerEncodingRule.INSTANCE.getASN1Object(new ByteBufferInput(highTag)).getRaw());
    }

    @Test
    void indefiniteSequenceReportsAMissingComponentOrEoc() {
        // In the first input an EOC stands where the required a should be; in the second, a is
        // present but the input ends with no EOC.
        assertThrows(IOException.class, () -> ber(twoInts(), "30 80 00 00"));
        assertThrows(IOException.class, () -> ber(twoInts(), "30 80 02 01 01"));
    }

    @Test
    void indefiniteSequenceOfAndSetOfReadEveryElement() throws Exception {
        ASN1Value<Integer>[] seq = ber(new SequenceOfType<>(IntegerType.INT_TYPE), "30 80 02 01 01 02 01 02 00 00");
        assertEquals(2, seq.length);
        ASN1Value<Integer>[] set = ber(new SetOfType<>(IntegerType.INT_TYPE), "31 80 02 01 01 02 01 02 00 00");
        assertEquals(2, set[1].getValue());
    }

    @Test
    void constructedStringsJoinTheirSegments() throws Exception {
        byte[] expected = { 1, 2, 3 };
        // 24 is the constructed form of OCTET STRING, and its segments 01 02 and 03 are joined in
        // order. In the indefinite form the first segment is itself constructed, with definite
        // length 4.
        assertArrayEquals(expected, ber(OctetStringType.OCTET_STRING_TYPE, "24 07 04 02 01 02 04 01 03"));
        assertArrayEquals(expected, ber(OctetStringType.OCTET_STRING_TYPE, "24 80 24 04 04 02 01 02 04 01 03 00 00"));
        // In constructed BIT STRING 23, each segment starts with an unused-bits octet of 00 that
        // is dropped before the joining.
        assertArrayEquals(expected, ber(BitStringType.BYTES_TYPE, "23 09 03 02 00 01 03 03 00 02 03"));
        // a segment longer than its enclosing string
        assertThrows(IOException.class, () -> ber(OctetStringType.OCTET_STRING_TYPE, "24 05 04 04 01 02 03 04"));
        // EOC inside a definite-length string
        assertThrows(IOException.class, () -> ber(OctetStringType.OCTET_STRING_TYPE, "24 06 04 02 01 02 00 00"));
    }

    @Test
    void elementCutShortIsRefused() {
        // the OCTET STRING declares 3 bytes and has 1
        String cut = "30 09 02 01 05 04 03 61";
        // The outer length 09 claims 9 octets but only 6 follow, and the OCTET STRING claims 3
        // with 1 left. Both the generic reader and the schema reader must refuse it.
        assertThrows(IOException.class, () -> DerEncodingRule.INSTANCE.getASN1Object(new ByteBufferInput(hex(cut))));
        SequenceType schema = new SequenceType("IntAndOctets", AbstractComponentsASN1Type.comp("i", IntegerType.INT_TYPE),
                AbstractComponentsASN1Type.comp("o", OctetStringType.OCTET_STRING_TYPE));
        assertThrows(IOException.class,
                () -> schema.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(hex(cut))));
    }
}
