/*
 * Checks two encoding rules: SET OF elements are written sorted by their encodings, and a CHOICE
 * alternative that is itself a CHOICE gets an explicit tag. The tagged result is also decoded back
 * to the chosen alternative and its inner value.
 */
package so.security.asn1.x690;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static so.security.asn1.Asn1RoundTripTest.hex;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import so.security.asn1.ASN1Value;
import so.security.asn1.ByteBufferInput;
import so.security.asn1.type.ChoiceType;
import so.security.asn1.type.IntegerType;
import so.security.asn1.type.NamedType;
import so.security.asn1.type.PrintableStringType;
import so.security.asn1.type.SetOfType;
import so.security.asn1.type.UTF8StringType;
import so.security.asn1.x690.der.DerEncodingRule;

class DerEncodingTest {

    @Test
    void setOfIsWrittenInAscendingOrderOfTheEncodings() throws Exception {
        SetOfType<BigInteger> setOf = new SetOfType<>(IntegerType.BIG_INT_TYPE);

        // The input order is 300, 5, 1. The encodings are compared octet by octet, so 02 01 01 and
        // 02 01 05 come before 02 02 01 2C, decided at the length octet.
        byte[] der = DerEncodingRule.derEncode(setOf.setValues(
                new BigInteger[] { BigInteger.valueOf(300), BigInteger.valueOf(5), BigInteger.ONE }));

        assertArrayEquals(hex("31 0A 02 01 01 02 01 05 02 02 01 2C"), der);
    }

    @Test
    void choiceAlternativeThatIsAChoiceIsTaggedExplicitly() throws Exception {
        ChoiceType directoryString = new ChoiceType("DirectoryString", true,
                new NamedType<>("printable", PrintableStringType.PRINTABLE_STRING_TYPE),
                new NamedType<>("utf8", UTF8StringType.UTF8_STRING_TYPE));
        ChoiceType choice = new ChoiceType("C",
                new NamedType<>("i", IntegerType.INT_TYPE),
                new NamedType<>("d", directoryString));
        ASN1Value inner = directoryString.get("printable").getValue("AB");

        byte[] der = DerEncodingRule.derEncode(choice.getValue(choice.get("d").getValue(inner)));

        // A1 is the context-specific constructed tag [1] for d, the second alternative, and it
        // wraps the whole PrintableString element 13 02 41 42. An implicit tag would replace 13
        // and lose which inner alternative was chosen.
        assertArrayEquals(hex("A1 04 13 02 41 42"), der);
        ASN1Value back = choice.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(der)).getValue();
        assertEquals("d", back.getType().getName());
        assertEquals("AB", ((ASN1Value) back.getValue()).getValue());
        // an alternative that is not a CHOICE keeps the implicit tag
        assertArrayEquals(hex("80 01 05"), DerEncodingRule.derEncode(choice.getValue(choice.get("i").getValue(5))));
    }
}
