/*
 * Produces CRLs with CRLGenerator and checks each one from two sides. The JDK's CertificateFactory
 * must parse it and accept its signature under the issuer key, and the library's CertificateList
 * must parse and verify it as well. JDK internal classes, X509CRLImpl and the sun.security.x509
 * extension types, read back what X509CRL has no getter for: CRL number, delta base, authority key
 * identifier, issuer alternative names and the distribution point and access extensions. Tests
 * cover both constructors and entries with reason, invalidity date and hold instruction. They also
 * cover signing inside the generator, to a stream or outside through getRawCRL, and byte-exact
 * re-encoding through copy.
 */
package so.security.x509.crl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.x509.AccessDescription;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.CRLNumber;
import so.security.x509.CRLReason.ReasonCode;
import so.security.x509.CertificateList;
import so.security.x509.DistributionPoint;
import so.security.x509.DistributionPointName;
import so.security.x509.Extensions;
import so.security.x509.GeneralName;
import so.security.x509.GeneralNames;
import so.security.x509.HoldInstructionCode;
import so.security.x509.KeyIdentifier;
import so.security.x509.Name;
import so.security.x509.Time;
import so.security.x509.extensions.AuthorityKeyIdentifierExtension;
import so.security.x509.extensions.CRLNumberExtension;
import so.security.x509.extensions.HoldInstructionCodeExtension;
import sun.security.util.DerInputStream;
import sun.security.util.DerValue;
import sun.security.x509.AuthorityInfoAccessExtension;
import sun.security.x509.FreshestCRLExtension;
import sun.security.x509.InvalidityDateExtension;
import sun.security.x509.IssuerAlternativeNameExtension;
import sun.security.x509.IssuingDistributionPointExtension;
import sun.security.x509.PKIXExtensions;
import sun.security.x509.X500Name;
import sun.security.x509.X509CRLImpl;

/** CRLs made by CRLGenerator, read back by the JDK and by CertificateList. */
class CRLGeneratorTest {

    private static final String ISSUER = "CN=Test CA, O=Example, C=US";
    private static final Date THIS_UPDATE = new Date(1700000000000L);
    /**
     * Seven days later: 7 × 86 400 000 ms = 604 800 000 ms added to THIS_UPDATE.
     */
    private static final Date NEXT_UPDATE = new Date(1700000000000L + 7 * 86400000L);

    private static KeyPair issuerKeys;
    private static KeyPair otherKeys;

    @BeforeAll
    static void generateKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        issuerKeys = generator.generateKeyPair();
        otherKeys = generator.generateKeyPair();
    }

    /**
     * Takes the issuer as the JDK's X500Name and the times as Dates; a null nextUpdate leaves the
     * field out, as the empty-CRL test shows.
     */
    private static CRLGenerator generator(Date nextUpdate) throws Exception {
        return new CRLGenerator("SHA256withRSA", new X500Name(ISSUER), THIS_UPDATE, nextUpdate);
    }

    /** The JDK's reading of the CRL, after checking its signature with the issuer's key. */
    private static X509CRL jdkVerified(byte[] der) throws Exception {
        X509CRL crl = (X509CRL) CertificateFactory.getInstance("X.509").generateCRL(new ByteArrayInputStream(der));
        // Throws if the signature does not match, so each test using this helper also shows the
        // issuer key signed the CRL.
        crl.verify(issuerKeys.getPublic());
        return crl;
    }

    private static CertificateList parse(byte[] der) throws IOException {
        return new CertificateList(new ByteBufferInput(der));
    }

    /** The DER inside an extension value as X509Extension.getExtensionValue returns it. */
    private static byte[] extnValue(byte[] wrapped) throws IOException {
        return new DerValue(wrapped).getOctetString();
    }

    private static GeneralNames uri(String uri) {
        // One URI name wrapped as GeneralNames, the form the distribution point names take.
        return new GeneralNames(new GeneralName[] { new GeneralName(new GeneralName.UniformResourceIdentifierGName(uri)) });
    }

    @Test
    void signedCrlIsAcceptedByTheJdkAndParsesAndVerifies() throws Exception {
        CRLGenerator generator = generator(NEXT_UPDATE);
        // 10 000 000 ms, about 2.8 hours, before THIS_UPDATE.
        Date invalidity = new Date(1699990000000L);
        // Null passes no entry extensions; the reason and invalidity date are added afterwards
        // through the returned entry.
        CRLEntry compromised = generator.addCertificate(BigInteger.valueOf(1001), THIS_UPDATE, null);
        compromised.setReasonCode(ReasonCode.keyCompromise);
        compromised.setInvalidityDate(invalidity);
        // No reason is set on this entry, which the JDK reports as null below.
        generator.addCertificate(BigInteger.valueOf(1002), THIS_UPDATE, null);
        generator.setCRLNumber(BigInteger.valueOf(5));
        generator.setAuthorityKeyIdentifier(issuerKeys.getPublic());

        byte[] der = generator.generateCRL(issuerKeys.getPrivate());

        X509CRL crl = jdkVerified(der);
        assertEquals(new X500Name(ISSUER).asX500Principal(), crl.getIssuerX500Principal());
        assertEquals(THIS_UPDATE, crl.getThisUpdate());
        assertEquals(NEXT_UPDATE, crl.getNextUpdate());
        X509CRLEntry first = crl.getRevokedCertificate(BigInteger.valueOf(1001));
        assertEquals(java.security.cert.CRLReason.KEY_COMPROMISE, first.getRevocationReason());
        // The JDK's InvalidityDateExtension decodes the unwrapped value, and DATE gives back the
        // exact Date set on the entry.
        assertEquals(invalidity, new InvalidityDateExtension(false, extnValue(first.getExtensionValue("2.5.29.24")))
                .get(InvalidityDateExtension.DATE));
        X509CRLEntry second = crl.getRevokedCertificate(BigInteger.valueOf(1002));
        assertEquals(THIS_UPDATE, second.getRevocationDate());
        assertNull(second.getRevocationReason());
        // The CRL number and authority key identifier getters exist only on X509CRLImpl, hence
        // toImpl.
        X509CRLImpl jdk = X509CRLImpl.toImpl(crl);
        assertEquals(BigInteger.valueOf(5), jdk.getCRLNumber());
        // The identifier equals the whole encoded public key, not a hash of it.
        assertArrayEquals(issuerKeys.getPublic().getEncoded(), jdk.getAuthKeyId().getIdentifier());

        // The library checks the same bytes on its own, apart from the JDK.
        parse(der).verify(issuerKeys.getPublic());
    }

    @Test
    void crlWithoutEntriesWrittenToAStreamLeavesOutTheRevokedList() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CRLGenerator generator = generator(null);

        // This overload writes the signed CRL to out instead of returning it.
        generator.generateCRL(issuerKeys.getPrivate(), out);

        byte[] der = out.toByteArray();
        X509CRL crl = jdkVerified(der);
        // With no entries the JDK returns null, not an empty set, because the optional list is
        // absent from the encoding.
        assertNull(crl.getRevokedCertificates());
        assertNull(crl.getNextUpdate());
        // version, signature, issuer, thisUpdate: no nextUpdate, revokedCertificates or crlExtensions
        assertEquals(4, new DerInputStream(crl.getTBSCertList()).getSequence(5).length);
        parse(der).verify(issuerKeys.getPublic());
    }

    @Test
    void rawCrlSignedOutsideAndWrappedVerifies() throws Exception {
        CRLGenerator generator = generator(NEXT_UPDATE);
        generator.addCertificate(BigInteger.valueOf(7), THIS_UPDATE, null);
        // The raw CRL is the TBSCertList DER, exactly the bytes a signature must cover.
        byte[] raw = generator.getRawCRL();
        // The algorithm name comes from the generator, so the outside signature matches the
        // algorithm identifier inside the TBS.
        Signature signer = Signature.getInstance(generator.getSignatureAlgorithm());
        signer.initSign(issuerKeys.getPrivate());
        signer.update(raw);

        // Takes finished signature bytes and wraps them with the raw TBS into a complete CRL.
        byte[] der = generator.generateCRL(signer.sign());

        // The JDK sees the raw bytes as the TBS unchanged, so nothing is re-encoded between
        // getRawCRL and wrapping.
        assertArrayEquals(raw, jdkVerified(der).getTBSCertList());
        parse(der).verify(issuerKeys.getPublic());
    }

    @Test
    void wrongKeyFailsVerification() throws Exception {
        CRLGenerator generator = generator(NEXT_UPDATE);
        generator.addCertificate(BigInteger.ONE, THIS_UPDATE, null);
        CertificateList crl = parse(generator.generateCRL(issuerKeys.getPrivate()));

        // A key mismatch throws SignatureException instead of returning false.
        assertThrows(SignatureException.class, () -> crl.verify(otherKeys.getPublic()));
    }

    @Test
    void structuredConstructorTakesEntryObjectsAndExtensions() throws Exception {
        Extensions crlExtensions = new Extensions();
        crlExtensions.addExtension(new CRLNumberExtension(false, new CRLNumber(BigInteger.valueOf(3))));
        // This constructor takes library types and a ready Extensions object in place of the JDK
        // X500Name and plain Dates.
        CRLGenerator generator = new CRLGenerator(AlgorithmIdentifier.get("SHA256withRSA"), Name.createRFC1779(ISSUER),
                new Time(THIS_UPDATE), new Time(NEXT_UPDATE), crlExtensions);
        // Built on its own and added afterwards, instead of being returned by addCertificate.
        CRLEntry entry = new CRLEntry(BigInteger.valueOf(7), THIS_UPDATE);
        entry.setReasonCode(ReasonCode.superseded);
        entry.setCertificateIssuer(new GeneralName[] {
                new GeneralName(new GeneralName.DirectoryNameGName(Name.createRFC1779("CN=Other CA, C=US"))) });
        generator.addCertificate(entry);
        // Adds to the extensions given to the constructor; the identifier bytes 1, 2, 3, 4 are
        // read back unchanged below.
        generator.addExtension(new AuthorityKeyIdentifierExtension(false, new KeyIdentifier(new byte[] { 1, 2, 3, 4 }), null, null));

        byte[] der = generator.generateCRL(issuerKeys.getPrivate());

        X509CRL crl = jdkVerified(der);
        X509CRLEntry revoked = crl.getRevokedCertificates().iterator().next();
        assertEquals(BigInteger.valueOf(7), revoked.getSerialNumber());
        assertEquals(java.security.cert.CRLReason.SUPERSEDED, revoked.getRevocationReason());
        // The JDK turns the certificateIssuer entry extension into an X500Principal.
        assertEquals(new X500Name("CN=Other CA, C=US").asX500Principal(), revoked.getCertificateIssuer());
        // RFC 5280 5.3.3: the certificate issuer entry extension is always critical
        assertEquals(Set.of("2.5.29.29"), revoked.getCriticalExtensionOIDs());
        X509CRLImpl jdk = X509CRLImpl.toImpl(crl);
        assertEquals(BigInteger.valueOf(3), jdk.getCRLNumber());
        assertArrayEquals(new byte[] { 1, 2, 3, 4 }, jdk.getAuthKeyId().getIdentifier());
        parse(der).verify(issuerKeys.getPublic());
    }

    @Test
    void crlNumberZeroAndHoldInstructionAreWrittenAndReadBack() throws Exception {
        CRLGenerator generator = generator(NEXT_UPDATE);
        // Zero must still be written; the JDK reads back ZERO below, not null.
        generator.setCRLNumber(BigInteger.ZERO);
        Extensions entryExtensions = new Extensions();
        // Entry extensions are passed straight to addCertificate here instead of going through
        // entry setters.
        entryExtensions.addExtension(new HoldInstructionCodeExtension(false,
                new HoldInstructionCode(HoldInstructionCode.HoldInstruction.reject)));
        generator.addCertificate(BigInteger.valueOf(9), THIS_UPDATE, entryExtensions);

        byte[] der = generator.generateCRL(issuerKeys.getPrivate());

        X509CRL crl = jdkVerified(der);
        assertEquals(BigInteger.ZERO, X509CRLImpl.toImpl(crl).getCRLNumber());
        byte[] hold = extnValue(crl.getRevokedCertificate(BigInteger.valueOf(9)).getExtensionValue("2.5.29.23"));
        // The hold instruction is stored as an OID, which DerValue decodes from the unwrapped
        // value and prints in dotted form.
        assertEquals("1.2.840.10040.2.3", new DerValue(hold).getOID().toString());
        CertificateList parsed = parse(der);
        parsed.verify(issuerKeys.getPublic());
        // a copy is encoded from the decoded fields rather than the bytes read
        assertArrayEquals(der, parsed.copy().derEncode());
    }

    @Test
    void crlExtensionSettersAreReadBackByTheJdk() throws Exception {
        CRLGenerator generator = generator(NEXT_UPDATE);
        generator.setCRLNumber(BigInteger.valueOf(6));
        // Marks this CRL as a delta on base CRL number 4 while its own number is 6.
        generator.setAsDelta(BigInteger.valueOf(4));
        // Names of four different kinds; the JDK prints them back in this order.
        generator.setIssuerAlternativeName("ca@example.com", "ca.example.com", new byte[] { 10, 0, 0, 1 }, "http://ca.example.com/");
        // The true argument comes back below as onlyContainsUserCerts and the boolean array as the
        // reason flags.
        generator.setIssuingDistributionPoint(new DistributionPointName(new DistributionPointName.GeneralNamesDName(
                uri("http://ca.example.com/full.crl"))), true, false, new boolean[] { false, true, true }, false, false);
        // Filled into the freshest CRL extension, read back below through FreshestCRL_Id.
        generator.setDeltaDP(new DistributionPoint[] { new DistributionPoint(new DistributionPointName(
                new DistributionPointName.GeneralNamesDName(uri("http://ca.example.com/delta.crl"))), null, null) });
        GeneralName caCert = new GeneralName(new GeneralName.UniformResourceIdentifierGName("http://ca.example.com/ca.cer"));
        // A list that includes an OSCP entry is refused with CertificateException; the rejected
        // call adds nothing, as the single description read back below shows.
        assertThrows(CertificateException.class, () -> generator.setAuthorityInfoAccess(new AccessDescription[] {
                new AccessDescription(AccessDescription.AccessMethod.CA_ISSUER, caCert),
                new AccessDescription(AccessDescription.AccessMethod.OSCP, caCert) }));
        generator.setAuthorityInfoAccess(new AccessDescription[] {
                new AccessDescription(AccessDescription.AccessMethod.CA_ISSUER, caCert) });

        byte[] der = generator.generateCRL(issuerKeys.getPrivate());

        X509CRL crl = jdkVerified(der);
        // Exactly two CRL extensions are critical, the delta CRL indicator and the issuing
        // distribution point; every other one set above is non-critical.
        assertEquals(Set.of("2.5.29.27", "2.5.29.28"), crl.getCriticalExtensionOIDs());
        X509CRLImpl jdk = X509CRLImpl.toImpl(crl);
        // The base number from setAsDelta, not the CRL's own number.
        assertEquals(BigInteger.valueOf(4), jdk.getBaseCRLNumber());
        assertEquals("[RFC822Name: ca@example.com, DNSName: ca.example.com, IPAddress: 10.0.0.1, URIName: http://ca.example.com/]",
                jdk.getIssuerAltNameExtension().get(IssuerAlternativeNameExtension.ISSUER_NAME).names().toString());
        IssuingDistributionPointExtension idp = jdk.getIssuingDistributionPointExtension();
        assertEquals("[URIName: http://ca.example.com/full.crl]", ((sun.security.x509.DistributionPointName)
                idp.get(IssuingDistributionPointExtension.POINT)).getFullName().names().toString());
        assertEquals(Boolean.TRUE, idp.get(IssuingDistributionPointExtension.ONLY_USER_CERTS));
        assertArrayEquals(new boolean[] { false, true, true },
                ((sun.security.x509.ReasonFlags) idp.get(IssuingDistributionPointExtension.REASONS)).getFlags());
        List<sun.security.x509.DistributionPoint> deltaPoints = ((FreshestCRLExtension) jdk
                .getExtension(PKIXExtensions.FreshestCRL_Id)).get(FreshestCRLExtension.POINTS);
        assertEquals("[URIName: http://ca.example.com/delta.crl]", deltaPoints.get(0).getFullName().names().toString());
        List<sun.security.x509.AccessDescription> access = ((AuthorityInfoAccessExtension) jdk
                .getExtension(PKIXExtensions.AuthInfoAccess_Id)).getAccessDescriptions();
        assertEquals(1, access.size());
        assertEquals(sun.security.x509.AccessDescription.Ad_CAISSUERS_Id, access.get(0).getAccessMethod());
        assertEquals("URIName: http://ca.example.com/ca.cer", access.get(0).getAccessLocation().toString());
        CertificateList parsed = parse(der);
        parsed.verify(issuerKeys.getPublic());
        // Re-encoding from the copy must reproduce the signed bytes for every extension kind set
        // above.
        assertArrayEquals(der, parsed.copy().derEncode());
    }
}
