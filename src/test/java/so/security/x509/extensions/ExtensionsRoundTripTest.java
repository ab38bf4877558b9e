/*
 * Round-trips the library's X.509 extension classes through one Extensions container. Each test
 * builds extensions from their contents and passes (OID, extension) pairs to roundTrip. roundTrip
 * encodes them as one DER value, decodes it, and checks order, class, criticality and bytes. The
 * decoded container then goes to the JDK's internal CertificateExtensions parser, whose attributes
 * are compared with the inputs, and two tests also pass it to OCSPUtil.makeCertificate so that the
 * standard X509Certificate getters read the same values. Where the JDK has no class for an
 * extension, the bytes are pinned to a fixed hex string instead.
 */
package so.security.x509.extensions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.type.UTF8StringType;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.ocsp.OCSPUtil;
import so.security.x509.AccessDescription;
import so.security.x509.AccessDescription.AccessMethod;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.AnotherName;
import so.security.x509.Attribute;
import so.security.x509.AuthorityInfoAccessSyntax;
import so.security.x509.AuthorityKeyIdentifier;
import so.security.x509.BaseCRLNumber;
import so.security.x509.BaseDistance;
import so.security.x509.BasicConstraints;
import so.security.x509.CRLDistributionPoints;
import so.security.x509.CRLNumber;
import so.security.x509.CRLReason;
import so.security.x509.CertPolicyId;
import so.security.x509.CertificateIssuer;
import so.security.x509.CertificatePolicies;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.DistributionPoint;
import so.security.x509.DistributionPointName;
import so.security.x509.ExtKeyUsageSyntax;
import so.security.x509.Extension;
import so.security.x509.Extensions;
import so.security.x509.FreshestCRL;
import so.security.x509.GeneralName;
import so.security.x509.GeneralNames;
import so.security.x509.GeneralSubtree;
import so.security.x509.GeneralSubtrees;
import so.security.x509.HoldInstructionCode;
import so.security.x509.InhibitAnyPolicy;
import so.security.x509.InvalidityDate;
import so.security.x509.IssuerAltName;
import so.security.x509.IssuingDistributionPoint;
import so.security.x509.KeyIdentifier;
import so.security.x509.KeyPurposeId;
import so.security.x509.KeyUsage;
import so.security.x509.Name;
import so.security.x509.NameConstraints;
import so.security.x509.PolicyConstraints;
import so.security.x509.PolicyInformation;
import so.security.x509.PolicyMapping;
import so.security.x509.PolicyMappings;
import so.security.x509.PrivateKeyUsagePeriod;
import so.security.x509.ReasonFlags;
import so.security.x509.SOUser;
import so.security.x509.SkipCerts;
import so.security.x509.SubjectAltName;
import so.security.x509.SubjectDirectoryAttributes;
import so.security.x509.SubjectInfoAccessSyntax;
import so.security.x509.SubjectKeyIdentifier;
import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;
import sun.security.x509.CertAttrSet;
import sun.security.x509.CertificateExtensions;

/**
 * Every registered extension class, built from its content through the public constructors,
 * encoded in an Extensions, read back by OID, and cross-checked against the JDK's reading of the
 * same DER.
 */
public class ExtensionsRoundTripTest {

    /**
     * Set once in generateKeys before any test runs, and passed as both the subject and the issuer
     * key pair whenever a test builds a certificate.
     */
    private static KeyPair keys;

    @BeforeAll
    static void generateKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    /**
     * Takes (RFC OID, extension) pairs, encodes them in one Extensions and decodes that. Each must
     * come back, in order, under its OID as an instance of its own class with its criticality and
     * its bytes, and the whole must re-encode to the same DER. Returns the decoded Extensions.
     */
    private static Extensions roundTrip(Object... oidsAndExtensions) throws IOException {
        // Pairs sit at even and odd indices: index i holds the OID string and i+1 the extension.
        // An odd argument count throws ArrayIndexOutOfBoundsException at i+1, and a wrong type at
        // either position throws ClassCastException.
        Extensions extensions = new Extensions();
        List<OID> oids = new ArrayList<>();
        for (int i = 0; i < oidsAndExtensions.length; i += 2) {
            // The given OID is not handed to addExtension; it is only the expectation the decoded
            // OIDs are compared with, which is how the test checks that each class carries its RFC
            // OID.
            oids.add(new OID((String) oidsAndExtensions[i]));
            extensions.addExtension((Extension) oidsAndExtensions[i + 1]);
        }
        // Encoded once; these bytes are also the reference for the final re-encoding check, so any
        // byte the decoder fails to preserve shows up there.
        byte[] der = extensions.derEncode();
        Extensions decoded = decode(der);

        List<OID> decodedOids = new ArrayList<>();
        // getOIDs yields an iterator, which is drained into a list so the comparison covers order
        // and count: a dropped, duplicated or reordered extension fails here.
        decoded.getOIDs().forEachRemaining(decodedOids::add);
        assertEquals(oids, decodedOids);
        for (int i = 0; i < oids.size(); i++) {
            // Index 2*i+1 maps the i-th OID back to its extension in the varargs; for example, the
            // third pair's extension sits at index 5.
            Extension sent = (Extension) oidsAndExtensions[2 * i + 1];
            Extension read = decoded.getExtension(oids.get(i));
            // assertSame on the class means decoding must choose the concrete subclass from the
            // OID rather than return a generic Extension; the OID string is the failure message.
            assertSame(sent.getClass(), read.getClass(), oids.get(i).toString());
            assertEquals(sent.isCritical(), read.isCritical(), oids.get(i).toString());
            // Comparing each extension's bytes separately lets a failure name the OID, before the
            // whole-container comparison below.
            assertArrayEquals(sent.derEncode(), read.derEncode(), oids.get(i).toString());
        }
        // Whole-container comparison; it also covers the outer framing, which the per-extension
        // checks do not see.
        assertArrayEquals(der, decoded.derEncode());
        return decoded;
    }

    private static Extensions decode(byte[] der) throws IOException {
        // Decodes with the library's DER rule over a ByteBufferInput; the result of getValue is
        // unwrapped once more to reach the Extensions object.
        return Extensions.EXTENSIONS_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(der)).getValue();
    }

    /** The JDK's reading of the same DER: every extension the JDK knows must parse. */
    private static CertificateExtensions jdk(Extensions extensions) throws IOException {
        // CertificateExtensions keeps extensions it fails to parse in a separate map instead of
        // throwing, so this empty-map assertion is what turns a JDK parse failure into a test
        // failure.
        CertificateExtensions jdk = new CertificateExtensions(new DerInputStream(extensions.derEncode()));
        assertEquals(Map.of(), jdk.getUnparseableExtensions());
        return jdk;
    }

    /** An attribute of an extension the JDK parsed, such as KeyUsageExtension.NAME. */
    private static Object jdk(CertificateExtensions jdk, String extension, String attribute) throws Exception {
        // Looks the extension up by its JDK name and reads one named attribute through
        // CertAttrSet; callers cast the returned Object to the JDK type of that attribute, such as
        // KeyIdentifier, GeneralNames or Integer.
        return ((CertAttrSet<?>) jdk.get(extension)).get(attribute);
    }

    /** The JDK writes its own version of the extension with the same bytes as the one read back. */
    private static void assertJdkEncodes(sun.security.x509.Extension jdk, Extensions read, String oid) throws IOException {
        // The JDK extension is encoded whole, with OID and criticality, and compared with the
        // library's decoded extension, so both sides must agree on DER details such as leaving out
        // default values.
        DerOutputStream out = new DerOutputStream();
        jdk.encode(out);
        assertArrayEquals(out.toByteArray(), read.getExtension(new OID(oid)).derEncode(), oid);
    }

    /**
     * Wraps each GName choice in a GeneralName, keeping the argument order, so names(a, b) gives
     * GeneralNames [a, b]; with no arguments the result is an empty GeneralNames.
     */
    private static GeneralNames names(GeneralName.GName<?>... names) {
        GeneralName[] generalNames = new GeneralName[names.length];
        for (int i = 0; i < names.length; i++) {
            generalNames[i] = new GeneralName(names[i]);
        }
        return new GeneralNames(generalNames);
    }

    private static GeneralName.GName<?> uri(String uri) {
        return new GeneralName.UniformResourceIdentifierGName(uri);
    }

    private static GeneralName.GName<?> dn(String dn) throws Exception {
        // Parses the DN string with Name.createRFC1779; later assertions expect the JDK to print
        // the same string back for the authority key identifier and certificate issuer names.
        return new GeneralName.DirectoryNameGName(Name.createRFC1779(dn));
    }

    private static DistributionPointName fullName(String uri) {
        // A distribution point in fullName form that holds exactly one URI, which is the shape
        // jdkUri expects.
        return new DistributionPointName(new DistributionPointName.GeneralNamesDName(names(uri(uri))));
    }

    private static CertPolicyId policy(String oid) throws IOException {
        return new CertPolicyId(new OID(oid));
    }

    private static String jdkUri(sun.security.x509.GeneralNames names) {
        // Reads only the first name and casts it to URIName; each caller passes names that hold a
        // single URI.
        return ((sun.security.x509.URIName) names.get(0).getName()).getURI().toString();
    }

    @Test
    void keyIdentifiersAndUsages() throws Exception {
        byte[] keyId = HexFormat.of().parseHex("0123456789abcdef0123456789abcdef01234567");
        // Nine key-usage flags, set at indices 0, 2 and 5. Both the certificate getter and the
        // decoded KeyUsage must report this same nine-entry array.
        boolean[] usage = {true, false, true, false, false, true, false, false, false};
        // Both instants are whole seconds (1700000000000 ms and 1800000000000 ms), so Date.equals
        // can hold after the values pass through an encoded time.
        Date notBefore = new Date(1700000000000L);
        Date notAfter = new Date(1800000000000L);

        // Six extensions in one container; only keyUsage and basicConstraints are marked critical,
        // which the critical-OID set asserted after the certificate is built depends on.
        Extensions read = roundTrip(
                ExtensionsSection.id_ce_subjectKeyIdentifier,
                new SubjectKeyIdentifierExtension(false, new SubjectKeyIdentifier(new KeyIdentifier(keyId))),
                ExtensionsSection.id_ce_authorityKeyIdentifier,
                new AuthorityKeyIdentifierExtension(false, new AuthorityKeyIdentifier(new KeyIdentifier(keyId),
                        names(dn("CN=Root CA, O=Example Org, C=US")), new CertificateSerialNumber(BigInteger.valueOf(4242)))),
                ExtensionsSection.id_ce_keyUsage, new KeyUsageExtension(true, new KeyUsage(usage)),
                ExtensionsSection.id_ce_extKeyUsage, new ExtKeyUsageSyntaxExtension(false, new ExtKeyUsageSyntax(new KeyPurposeId[] {
                        new KeyPurposeId(KeyPurposeId.id_kp_serverAuth), new KeyPurposeId(KeyPurposeId.id_kp_emailProtection)})),
                ExtensionsSection.id_ce_basicConstraints, new BasicConstraintsExtension(true, new BasicConstraints(true, 2)),
                ExtensionsSection.id_ce_privateKeyUsagePeriod,
                new PrivateKeyUsagePeriodExtension(false, new PrivateKeyUsagePeriod(notBefore, notAfter)));

        // The JDK writes the same bytes: the trailing zero bits of the key usage are dropped.
        assertJdkEncodes(new sun.security.x509.KeyUsageExtension(usage), read, ExtensionsSection.id_ce_keyUsage);
        // The JDK constructor takes (critical, cA, pathLen), so this matches the library's
        // critical BasicConstraints(true, 2).
        assertJdkEncodes(new sun.security.x509.BasicConstraintsExtension(true, true, 2), read, ExtensionsSection.id_ce_basicConstraints);
        // Both asserts that every extension the JDK knows parsed, and provides the parsed set for
        // the attribute lookups that follow.
        CertificateExtensions jdk = jdk(read);
        assertArrayEquals(keyId, ((sun.security.x509.KeyIdentifier) jdk(jdk,
                sun.security.x509.SubjectKeyIdentifierExtension.NAME, sun.security.x509.SubjectKeyIdentifierExtension.KEY_ID)).getIdentifier());
        String aki = sun.security.x509.AuthorityKeyIdentifierExtension.NAME;
        assertArrayEquals(keyId, ((sun.security.x509.KeyIdentifier) jdk(jdk, aki,
                sun.security.x509.AuthorityKeyIdentifierExtension.KEY_ID)).getIdentifier());
        // Passes only if the JDK prints the directory name with the same ", " separators as the
        // input string.
        assertEquals("CN=Root CA, O=Example Org, C=US", ((sun.security.x509.GeneralNames) jdk(jdk, aki,
                sun.security.x509.AuthorityKeyIdentifierExtension.AUTH_NAME)).get(0).getName().toString());
        assertEquals(BigInteger.valueOf(4242), ((sun.security.x509.SerialNumber) jdk(jdk, aki,
                sun.security.x509.AuthorityKeyIdentifierExtension.SERIAL_NUMBER)).getNumber());
        String pkup = sun.security.x509.PrivateKeyUsageExtension.NAME;
        // PrivateKeyUsagePeriod times come back as Date objects, compared by millisecond value
        // with the inputs.
        assertEquals(notBefore, jdk(jdk, pkup, sun.security.x509.PrivateKeyUsageExtension.NOT_BEFORE));
        assertEquals(notAfter, jdk(jdk, pkup, sun.security.x509.PrivateKeyUsageExtension.NOT_AFTER));

        // The same key pair signs as issuer and is certified as subject; the resulting certificate
        // lets the public X509Certificate getters read the encoded extensions.
        X509Certificate cert = OCSPUtil.makeCertificate(keys, "CN=Leaf", keys, "CN=Root CA", "SHA256withRSA", read, true);
        assertArrayEquals(usage, cert.getKeyUsage());
        assertEquals(2, cert.getBasicConstraints());
        // The extended key usages stay in construction order: 1.3.6.1.5.5.7.3.1 is
        // id-kp-serverAuth and 1.3.6.1.5.5.7.3.4 is id-kp-emailProtection.
        assertEquals(List.of("1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.4"), cert.getExtendedKeyUsage());
        assertEquals(Set.of("2.5.29.15", "2.5.29.19"), cert.getCriticalExtensionOIDs());

        // A copy has flags of its own, and a decoded (read-only) key usage refuses changes.
        KeyUsage decoded = ((KeyUsageExtension) read.getExtension(new OID(ExtensionsSection.id_ce_keyUsage))).getKeyUsage();
        // The copy is mutable; clearing its digital-signature flag must leave the decoded instance
        // unchanged, which the next assertion checks.
        KeyUsage copy = decoded.copy();
        copy.clean(KeyUsage.DIGITAL_SIGNATURE_ID);
        assertTrue(decoded.get(KeyUsage.DIGITAL_SIGNATURE_ID));
        // The decoded instance is read-only, so clean throws IllegalStateException; the assertion
        // after it shows that the refused call left the flag set.
        assertThrows(IllegalStateException.class, () -> decoded.clean(KeyUsage.DIGITAL_SIGNATURE_ID));
        assertTrue(decoded.get(KeyUsage.DIGITAL_SIGNATURE_ID));
    }

    @Test
    void namesAndAlternativeNames() throws Exception {
        OID citizenship = new OID("1.3.6.1.5.5.7.9.4");
        Attribute attribute = new Attribute();
        attribute.setOid(citizenship);
        attribute.setValues(List.of(HexFormat.of().parseHex("13024445"))); // PrintableString "DE"

        // The subject alternative name holds six different GeneralName choices in one list; the
        // certificate getter later reports them in this order with their tag numbers.
        Extensions read = roundTrip(
                ExtensionsSection.id_ce_subjectAltName, new SubjectAltNameExtension(false, new SubjectAltName(names(
                        new GeneralName.DNSNameGName("www.example.com"),
                        new GeneralName.RFC822NameGName("admin@example.com"),
                        uri("https://example.com/"),
                        new GeneralName.IPAddressGName(new byte[] {(byte) 192, 0, 2, 1}),
                        dn("CN=Leaf, O=Example Org, C=US"),
                        new GeneralName.RegisteredIDGName(new OID("1.2.3.4"))))),
                ExtensionsSection.id_ce_issuerAltName,
                new IssuerAltNameExtension(false, new IssuerAltName(names(uri("http://ca.example.com/")))),
                ExtensionsSection.id_ce_nameConstraints, new NameConstraintsExtension(true, new NameConstraints(
                        new GeneralSubtrees(new GeneralSubtree[] {
                                new GeneralSubtree(new GeneralName(new GeneralName.DNSNameGName("example.com")), null, null)}),
                        new GeneralSubtrees(new GeneralSubtree[] {
                                new GeneralSubtree(new GeneralName(new GeneralName.IPAddressGName(new byte[] {10, 0, 0, 0, (byte) 255, 0, 0, 0})),
                                        new BaseDistance(BigInteger.ZERO), null)}))),
                ExtensionsSection.id_ce_subjectDirectoryAttributes,
                new SubjectDirectoryAttributesExtension(false, new SubjectDirectoryAttributes(List.of(attribute))));

        // Called only for its assertion that the JDK parses every extension it knows; the return
        // value is not needed here.
        jdk(read);
        // The JDK encodes the same name constraints byte for byte (a zero minimum is left out).
        sun.security.x509.GeneralSubtrees permitted = new sun.security.x509.GeneralSubtrees();
        // The JDK subtree takes (name, minimum, maximum), with 0 and -1 as its no-value defaults.
        // The library's permitted subtree gave a null minimum and its excluded one gave
        // BaseDistance ZERO, and both must encode like these.
        permitted.add(new sun.security.x509.GeneralSubtree(
                new sun.security.x509.GeneralName(new sun.security.x509.DNSName("example.com")), 0, -1));
        sun.security.x509.GeneralSubtrees excluded = new sun.security.x509.GeneralSubtrees();
        excluded.add(new sun.security.x509.GeneralSubtree(
                new sun.security.x509.GeneralName(new sun.security.x509.IPAddressName("10.0.0.0/255.0.0.0")), 0, -1));
        assertJdkEncodes(new sun.security.x509.NameConstraintsExtension(permitted, excluded), read, ExtensionsSection.id_ce_nameConstraints);
        // The JDK has no class for subjectDirectoryAttributes: countryOfCitizenship "DE", as
        // openssl asn1parse reads these bytes.
        assertEquals("301b0603551d0904143012301006082b06010505070904310413024445",
                HexFormat.of().formatHex(read.getExtension(new OID(ExtensionsSection.id_ce_subjectDirectoryAttributes)).derEncode()));

        // Only nameConstraints was built critical, so the certificate's critical set holds just
        // 2.5.29.30.
        X509Certificate cert = OCSPUtil.makeCertificate(keys, "CN=Leaf", keys, "CN=Root CA", "SHA256withRSA", read, false);
        // Each entry is [tag, value] as X509Certificate reports it: dNSName 2, rfc822Name 1, URI
        // 6, iPAddress 7 in dotted form, directoryName 4 printed without spaces after the commas,
        // and registeredID 8.
        assertEquals(List.of(
                List.of(2, "www.example.com"),
                List.of(1, "admin@example.com"),
                List.of(6, "https://example.com/"),
                List.of(7, "192.0.2.1"),
                List.of(4, "CN=Leaf,O=Example Org,C=US"),
                List.of(8, "1.2.3.4")), new ArrayList<>(cert.getSubjectAlternativeNames()));
        assertEquals(List.of(List.of(6, "http://ca.example.com/")), new ArrayList<>(cert.getIssuerAlternativeNames()));
        assertEquals(Set.of("2.5.29.30"), cert.getCriticalExtensionOIDs());

        // otherName carries its value under [0] EXPLICIT; "a@b" as a UTF8String SmtpUTF8Mailbox.
        byte[] otherName = new GeneralName(new GeneralName.AnotherNameGName(new AnotherName(
                new OID("1.3.6.1.5.5.7.8.9"), HexFormat.of().parseHex("0c03614062")))).derEncode();
        assertEquals("a01106082b06010505070809a0050c03614062", HexFormat.of().formatHex(otherName));
        // The JDK classifies the same bytes as GeneralName type 0, the otherName choice.
        assertEquals(0, new sun.security.x509.GeneralName(new DerValue(otherName)).getType());
        // getName().getName() unwraps GeneralName to its GName and then to the AnotherName; load
        // then decodes the stored value as a UTF8String.
        AnotherName parsed = (AnotherName) new GeneralName(new ByteBufferInput(otherName)).getName().getName();
        assertEquals("a@b", parsed.load(UTF8StringType.UTF8_STRING_TYPE));
    }

    @Test
    void policies() throws Exception {
        // Four policy extensions. The certificate policies are listed with anyPolicy (2.5.29.32.0)
        // second, and the policy constraints carry requireExplicitPolicy 0 and
        // inhibitPolicyMapping 3.
        Extensions read = roundTrip(
                ExtensionsSection.id_ce_certificatePolicies, new CertificatePoliciesExtension(false, new CertificatePolicies(List.of(
                        new PolicyInformation(policy("2.23.140.1.2.2")), new PolicyInformation(policy("2.5.29.32.0"))))),
                ExtensionsSection.id_ce_policyMappings, new PolicyMappingsExtension(true, new PolicyMappings(List.of(
                        new PolicyMapping(policy("1.3.6.1.4.1.45279.1.1"), policy("1.3.6.1.4.1.45279.1.2"))))),
                ExtensionsSection.id_ce_policyConstraints, new PolicyConstraintsExtension(true,
                        new PolicyConstraints(new SkipCerts(BigInteger.ZERO), new SkipCerts(BigInteger.valueOf(3)))),
                "2.5.29.54", new InhibitAnyPolicyExtension(true, new InhibitAnyPolicy(new SkipCerts(BigInteger.ONE))));

        CertificateExtensions jdk = jdk(read);
        List<String> policyIds = new ArrayList<>();
        // jdk() returns Object, so the policy list is iterated raw and each entry is cast to the
        // JDK's PolicyInformation to read its dotted identifier.
        for (Object info : (List<?>) jdk(jdk, sun.security.x509.CertificatePoliciesExtension.NAME,
                sun.security.x509.CertificatePoliciesExtension.POLICIES)) {
            policyIds.add(((sun.security.x509.PolicyInformation) info).getPolicyIdentifier().getIdentifier().toString());
        }
        assertEquals(List.of("2.23.140.1.2.2", "2.5.29.32.0"), policyIds);
        // Takes the single mapping; the issuer-domain and subject-domain policies must come back
        // in the same roles they were given.
        sun.security.x509.CertificatePolicyMap map = (sun.security.x509.CertificatePolicyMap) ((List<?>) jdk(jdk,
                sun.security.x509.PolicyMappingsExtension.NAME, sun.security.x509.PolicyMappingsExtension.MAP)).get(0);
        assertEquals("1.3.6.1.4.1.45279.1.1", map.getIssuerIdentifier().getIdentifier().toString());
        assertEquals("1.3.6.1.4.1.45279.1.2", map.getSubjectIdentifier().getIdentifier().toString());
        String pc = sun.security.x509.PolicyConstraintsExtension.NAME;
        // The int literal is boxed to Integer for assertEquals(Object, Object), so this holds only
        // if the JDK attribute is an Integer holding the same value.
        assertEquals(0, jdk(jdk, pc, sun.security.x509.PolicyConstraintsExtension.REQUIRE));
        assertEquals(3, jdk(jdk, pc, sun.security.x509.PolicyConstraintsExtension.INHIBIT));
        assertEquals(1, jdk(jdk, sun.security.x509.InhibitAnyPolicyExtension.NAME, sun.security.x509.InhibitAnyPolicyExtension.SKIP_CERTS));

        // Made by openssl: a critical certificatePolicies whose first policy carries a CPS URI and a
        // user notice (VisibleString texts), then anyPolicy; followed by a subject key identifier.
        byte[] openssl = HexFormat.of().parseHex("30819f307e0603551d200101ff0474307230680"
                + "60a2b0601040182e15f0101305a302206082b060105050702011616687474703a2f2f6578616d706c652e636f6d2f6370"
                + "73303406082b06010505070202302830151a0b4578616d706c65204f726730060201010201021a0f4578706c69636974"
                + "206e6f7469636530060604551d2000301d0603551d0e04160414aa1119a152c92e24a24969d6162da1fbf1c8f6b5");
        // This input is decoded directly rather than through roundTrip; the qualifiers are not
        // inspected, but the check below that the whole input re-encodes identically proves they
        // survive decoding.
        Extensions qualified = decode(openssl);
        Extension policies = qualified.getExtension(new OID(ExtensionsSection.id_ce_certificatePolicies));
        assertSame(CertificatePoliciesExtension.class, policies.getClass());
        assertTrue(policies.isCritical());
        assertArrayEquals(openssl, qualified.derEncode());
    }

    @Test
    void crlRelated() throws Exception {
        // A whole number of seconds (1650000000000 ms), so the Date can compare equal after
        // decoding.
        Date invalidity = new Date(1650000000000L);

        // Nine CRL-related extensions; IssuingDistributionPoint arguments follow the RFC 5280
        // field order, so (false, true) means onlyContainsUserCerts false and onlyContainsCACerts
        // true, as the JDK reads back. ReasonFlags {false, true, true} sets bits 1 and 2.
        Extensions read = roundTrip(
                ExtensionsSection.id_ce_cRLNumber, new CRLNumberExtension(false, new CRLNumber(BigInteger.valueOf(1234))),
                ExtensionsSection.id_ce_deltaCRLIndicator,
                new DeltaCRLIndicatorExtension(true, new BaseCRLNumber(new CRLNumber(BigInteger.valueOf(1200)))),
                ExtensionsSection.id_ce_issuingDistributionPoint, new IssuingDistributionPointExtension(true,
                        new IssuingDistributionPoint(fullName("http://crl.example.com/ca.crl"), false, true, null, false, false)),
                ExtensionsSection.id_ce_cRLDistributionPoints, new CRLDistributionPointsExtension(false, new CRLDistributionPoints(
                        List.of(new DistributionPoint(fullName("http://crl.example.com/full.crl"),
                                new ReasonFlags(new boolean[] {false, true, true}), null)))),
                "2.5.29.46", new FreshestCRLExtension(false, new FreshestCRL(new CRLDistributionPoints(
                        List.of(new DistributionPoint(fullName("http://crl.example.com/delta.crl"), null, null))))),
                ExtensionsSection.id_ce_cRLReasons,
                new CRLReasonExtension(false, new CRLReason(CRLReason.ReasonCode.keyCompromise)),
                ExtensionsSection.id_ce_invalidityDate, new InvalidityDateExtension(false, new InvalidityDate(invalidity)),
                ExtensionsSection.id_ce_holdInstructionCode, new HoldInstructionCodeExtension(false,
                        new HoldInstructionCode(HoldInstructionCode.HoldInstruction.callissuer)),
                ExtensionsSection.id_ce_certificateIssuer,
                new CertificateIssuerExtension(true, new CertificateIssuer(names(dn("CN=Indirect CA, O=Example Org, C=US")))));

        CertificateExtensions jdk = jdk(read);
        assertEquals(BigInteger.valueOf(1234), jdk(jdk, sun.security.x509.CRLNumberExtension.NAME, sun.security.x509.CRLNumberExtension.NUMBER));
        // The lookup uses the CRL number attribute name, because the JDK's delta CRL indicator
        // extends its CRL number extension.
        assertEquals(BigInteger.valueOf(1200), jdk(jdk, sun.security.x509.DeltaCRLIndicatorExtension.NAME, sun.security.x509.CRLNumberExtension.NUMBER));
        String idp = sun.security.x509.IssuingDistributionPointExtension.NAME;
        assertEquals("http://crl.example.com/ca.crl", jdkUri(((sun.security.x509.DistributionPointName) jdk(jdk, idp,
                sun.security.x509.IssuingDistributionPointExtension.POINT)).getFullName()));
        assertEquals(true, jdk(jdk, idp, sun.security.x509.IssuingDistributionPointExtension.ONLY_CA_CERTS));
        assertEquals(false, jdk(jdk, idp, sun.security.x509.IssuingDistributionPointExtension.ONLY_USER_CERTS));
        sun.security.x509.DistributionPoint point = (sun.security.x509.DistributionPoint) ((List<?>) jdk(jdk,
                sun.security.x509.CRLDistributionPointsExtension.NAME, sun.security.x509.CRLDistributionPointsExtension.POINTS)).get(0);
        assertEquals("http://crl.example.com/full.crl", jdkUri(point.getFullName()));
        // The JDK returns the reason flags as the same three-entry array, so no trailing bits are
        // added or lost.
        assertArrayEquals(new boolean[] {false, true, true}, point.getReasonFlags());
        assertEquals("http://crl.example.com/delta.crl", jdkUri(((sun.security.x509.DistributionPoint) ((List<?>) jdk(jdk,
                sun.security.x509.FreshestCRLExtension.NAME, sun.security.x509.CRLDistributionPointsExtension.POINTS)).get(0)).getFullName()));
        // RFC 5280 gives keyCompromise the reason code 1.
        assertEquals(1, jdk(jdk, sun.security.x509.CRLReasonCodeExtension.NAME, sun.security.x509.CRLReasonCodeExtension.REASON));
        assertEquals("CN=Indirect CA, O=Example Org, C=US", ((sun.security.x509.GeneralNames) jdk(jdk,
                sun.security.x509.CertificateIssuerExtension.NAME, sun.security.x509.CertificateIssuerExtension.ISSUER)).get(0).getName().toString());
        // The JDK reads invalidityDate only from CRL entries; its class takes the extnValue octets.
        assertEquals(invalidity, new sun.security.x509.InvalidityDateExtension(Boolean.FALSE,
                (Object) jdk.get(ExtensionsSection.id_ce_invalidityDate).getExtensionValue()).get(sun.security.x509.InvalidityDateExtension.DATE));
        // No JDK class for holdInstructionCode: id-holdinstruction-callissuer as openssl asn1parse encodes it.
        assertEquals("30100603551d17040906072a8648ce380202",
                HexFormat.of().formatHex(read.getExtension(new OID(ExtensionsSection.id_ce_holdInstructionCode)).derEncode()));
    }

    @Test
    void accessAndInfo() throws Exception {
        // Arbitrary bytes that are expected back unchanged from the BIT STRING below.
        byte[] signature = HexFormat.of().parseHex("00112233445566778899");

        // The authority info access lists OCSP first and caIssuers second; the JDK reports these
        // access methods as 1.3.6.1.5.5.7.48.1 and 48.2.
        Extensions read = roundTrip(
                ExtensionsSection.id_pe_authorityInfoAccess, new AuthorityInfoAccessSyntaxExtension(false, new AuthorityInfoAccessSyntax(List.of(
                        new AccessDescription(AccessMethod.OSCP, new GeneralName(uri("http://ocsp.example.com/"))),
                        new AccessDescription(AccessMethod.CA_ISSUER, new GeneralName(uri("http://ca.example.com/ca.crt")))))),
                ExtensionsSection.id_pe_subjectInfoAccess, new SubjectInfoAccessSyntaxExtension(false, new SubjectInfoAccessSyntax(List.of(
                        new AccessDescription(AccessMethod.CA_ISSUER, new GeneralName(uri("http://example.com/issued/")))))),
                ExtensionsSection.id_ce_so_user,
                new SOUserExtension(false, new SOUser(AlgorithmIdentifier.get("SHA256withRSA"), signature)));

        CertificateExtensions jdk = jdk(read);
        List<String> aia = new ArrayList<>();
        // Each description becomes one "method URI" string, so a single list comparison checks
        // order, access method and location together.
        for (sun.security.x509.AccessDescription description : ((sun.security.x509.AuthorityInfoAccessExtension)
                jdk.get(sun.security.x509.AuthorityInfoAccessExtension.NAME)).getAccessDescriptions()) {
            aia.add(description.getAccessMethod() + " " + ((sun.security.x509.URIName) description.getAccessLocation().getName()).getURI());
        }
        assertEquals(List.of("1.3.6.1.5.5.7.48.1 http://ocsp.example.com/", "1.3.6.1.5.5.7.48.2 http://ca.example.com/ca.crt"), aia);
        sun.security.x509.AccessDescription sia = (sun.security.x509.AccessDescription) ((List<?>) jdk(jdk,
                sun.security.x509.SubjectInfoAccessExtension.NAME, sun.security.x509.SubjectInfoAccessExtension.DESCRIPTIONS)).get(0);
        // The subject info access method is caIssuers, 1.3.6.1.5.5.7.48.2.
        assertEquals("1.3.6.1.5.5.7.48.2", sia.getAccessMethod().toString());
        assertEquals("http://example.com/issued/", ((sun.security.x509.URIName) sia.getAccessLocation().getName()).getURI().toString());
        // SOUser ::= SEQUENCE { signatureAlgorithm AlgorithmIdentifier, signature BIT STRING }, read
        // with the JDK's DER parser.
        DerValue soUser = new DerValue(jdk.get(ExtensionsSection.id_ce_so_user).getExtensionValue());
        // AlgorithmId maps the decoded algorithm OID back to the JDK's standard name.
        assertEquals("SHA256withRSA", sun.security.x509.AlgorithmId.parse(soUser.data.getDerValue()).getName());
        assertArrayEquals(signature, soUser.data.getBitString());
        // Nothing may follow the two fields inside the SEQUENCE.
        assertEquals(0, soUser.data.available());
    }
}
