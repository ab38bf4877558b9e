/*
 * Checks X.400 O/R address support. The first test builds an ORAddress from built-in standard
 * attributes plus one extended-network-address extension attribute, compares its DER with fixed
 * bytes, and parses it back to read the values out. The second parses a GeneralName holding an
 * x400Address with numeric and tagged attributes, including one with its SET components in another
 * order. Both tests require a copy to re-encode to canonical bytes.
 */
package so.security.x509.x400;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.x509.GeneralName;
import so.security.x509.x400.extensions.ExtendedNetworkAddress;
import so.security.x509.x400.extensions.PresentationAddress;

/** X.400 O/R addresses (RFC 5280 Appendix A) built and parsed through the library. */
class ORAddressTest {

    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @Test
    void addressWithPresentationAddressEncodesToStandardBytesAndParsesBack() throws Exception {
        // Null arguments leave the optional attributes absent; only country, administration domain
        // and organization name are present.
        BuiltInStandardAttributes standard = new BuiltInStandardAttributes(new CountryName(null, "US"),
                new AdministrationDomainName(null, "ADMD"), null, null, null, new OrganizationName("Example"), null, null, null);
        // The presentation address has a p-selector {1}, no s-selector or t-selector, and two
        // network addresses given as {9, 8} then {7}.
        PresentationAddress psap = new PresentationAddress(new byte[] { 1 }, null, null, new byte[][] { { 9, 8 }, { 7 } });
        ExtensionAttributes extensions = new ExtensionAttributes(
                new ExtensionAttribute[] { new ExtensionAttribute(new ExtendedNetworkAddress(psap)) });
        byte[] expected = hex("3034" + "3017" + "610413025553" + "62061304" + "41444d44" + "83074578616d706c65"
                + "3119" + "3017" + "800116" + "a112" + "a010" // extended-network-address (22), psap-address [0] IMPLICIT
                + "a003040101" + "a309" + "3107" + "040107" + "04020908");

        // Null leaves out the built-in domain-defined attributes, so only the standard and
        // extension attributes are encoded.
        byte[] der = new ORAddress(standard, null, extensions).derEncode();

        assertArrayEquals(expected, der);
        ORAddress parsed = new ORAddress(new ByteBufferInput(der));
        BuiltInStandardAttributes got = parsed.getBuiltInStandardAttributes();
        assertEquals("US", got.getCountryName().getValue());
        assertEquals("ADMD", got.getAdministrationDomainName().getValue());
        assertEquals("Example", got.getOrganizationName().getValue());
        ExtensionAttribute attribute = parsed.getExtensionAttributes().getAttributes()[0];
        // 22 is the extended-network-address type, matching the first element of the extension
        // attribute in the expected bytes.
        assertEquals(22, attribute.getExtensionAttributeType());
        PresentationAddress gotPsap = ((ExtendedNetworkAddress) attribute.getExtensionAttributeValue()).getPsapAddress();
        assertArrayEquals(new byte[] { 1 }, gotPsap.getPSelector());
        // The network addresses come back as {7} then {9, 8}: DER sorts SET OF elements by their
        // encodings, and 04 01 07 sorts before 04 02 09 08 because its length byte is smaller.
        assertArrayEquals(new byte[][] { { 7 }, { 9, 8 } }, gotPsap.getNAddresses());
        assertArrayEquals(expected, parsed.copy().derEncode());
    }

    @Test
    void standardX400AddressNameWithNumericAndTaggedAttributesParses() throws Exception {
        byte[] der = hex("a35c" + "3050"
                + "6105120331323362031201318005313233343581047465726d" // numeric country and ADMD, [0] X121, [1] terminal
                + "a206130470726d6483074578616d706c6584023432" // private domain [2] EXPLICIT, [3] org, [4] numeric user
                + "a5148005536d69746881044a6f686e82014a83024a72" // personal name [5] SET
                + "a60a13034f553113034f5532" // organizational unit names [6]
                + "30083006130174130176"); // built-in domain-defined attributes

        // The outer tag selects the x400Address choice, whose GName value unwraps to an ORAddress.
        GeneralName name = new GeneralName(new ByteBufferInput(der));

        BuiltInStandardAttributes got = ((ORAddress) name.getName().getName()).getBuiltInStandardAttributes();
        // The numeric country and administration domain values are read back as digit strings.
        assertEquals("123", got.getCountryName().getValue());
        assertEquals("1", got.getAdministrationDomainName().getValue());
        assertEquals("prmd", got.getPrivateDomainName().getValue());
        assertArrayEquals(der, name.copy().derEncode());

        // BER lets a SET's components come in any order: here the given name comes before the surname.
        GeneralName reordered = new GeneralName(new ByteBufferInput(hex(HexFormat.of().formatHex(der)
                .replace("a5148005536d69746881044a6f686e", "a5a65071f4bbe4457c71d1023cd90e"))));
        // The surname is found by its tag, not by its position in the SET.
        PersonalName person = ((ORAddress) reordered.getName().getName()).getBuiltInStandardAttributes().getPersonalName();
        assertEquals("Smith", person.getSurname());
        // Re-encoding restores the original order because DER writes SET components sorted by tag.
        assertArrayEquals(der, reordered.copy().derEncode());
    }
}
