/*
 * Creates a two-level chain once with OCSPUtil, a self-signed CA and a leaf it signs, and checks
 * it from both sides. The JDK's PKIX validator must accept what the library built, and the library
 * must parse and verify what the JDK encodes. Other tests build a TBSCertificate directly to cover
 * signing rules and the SOUser extension signature. The rest cover RFC 1779 name text round trips
 * and errors, and the SubjectPublicKeyInfo and AlgorithmIdentifier conversions. The key pairs and
 * certificates set in chain are shared by all tests and no test changes them.
 */
package so.security.x509;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.impl.AbstractSignedObject.Signer;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.ocsp.OCSPUtil;
import so.security.x509.extensions.AuthorityKeyIdentifierExtension;
import so.security.x509.extensions.ExtensionsSection;
import so.security.x509.extensions.SOUserExtension;
import so.security.x509.extensions.SubjectKeyIdentifierExtension;
import so.security.x509.x520.RFC1779Parser;

class CertificateTest {
    static final String CA_DN = "CN=Test CA, O=Example Org, C=US";
    static final String LEAF_DN = "CN=Leaf, OU=Unit, O=Example Org, C=US";

    static KeyPair caKeys;
    static KeyPair leafKeys;
    /**
     * otherKeys never signs anything in the chain; it is the wrong key in negative checks and the
     * SOUser signer.
     */
    static KeyPair otherKeys;
    static X509Certificate ca;
    static X509Certificate leaf;

    static KeyPair rsa() throws GeneralSecurityException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    @BeforeAll
    static void chain() throws Exception {
        caKeys = rsa();
        leafKeys = rsa();
        otherKeys = rsa();
        // caKeys and CA_DN as both subject and issuer make the CA self-signed; the leaf uses them
        // only as issuer, and createExtensions gets ca so the leaf can carry its issuer's key
        // identifier.
        ca = OCSPUtil.makeCertificate(caKeys, CA_DN, caKeys, CA_DN, "SHA256withRSA",
                OCSPUtil.createExtensions(caKeys.getPublic(), null, true), true);
        leaf = OCSPUtil.makeCertificate(leafKeys, LEAF_DN, caKeys, CA_DN, "SHA256withRSA",
                OCSPUtil.createExtensions(leafKeys.getPublic(), ca, false), false);
    }

    private static byte[] octets(byte[] extensionValue) throws Exception {
        // Reads one DER OCTET STRING and returns its contents.
        return OctetStringType.OCTET_STRING_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(extensionValue)).getValue();
    }

    @Test
    void chainMadeByTheLibraryIsAcceptedByTheJdk() throws Exception {
        PKIXParameters params = new PKIXParameters(Set.of(new TrustAnchor(ca, null)));
        // Revocation checking is off because there is no CRL or responder to consult for this
        // chain.
        params.setRevocationEnabled(false);
        // Only the leaf is in the path; the CA is the trust anchor, so validation checks the
        // leaf's signature, names and extensions against it.
        CertPathValidator.getInstance("PKIX").validate(
                CertificateFactory.getInstance("X.509").generateCertPath(List.of(leaf)), params);

        assertEquals("SHA256withRSA", leaf.getSigAlgName());
        // -1 means the leaf is not a CA; for a CA the JDK returns the path length constraint, zero
        // or more.
        assertEquals(-1, leaf.getBasicConstraints());
        assertTrue(ca.getBasicConstraints() >= 0);
        // the authority key identifier is the CA's subject key identifier
        byte[] caSki = octets(octets(ca.getExtensionValue("2.5.29.14")));
        Certificate parsed = new Certificate(new ByteBufferInput(leaf.getEncoded()));
        AuthorityKeyIdentifierExtension aki = (AuthorityKeyIdentifierExtension) parsed.getTbsCertificate()
                .getExtensions().getExtension(ExtensionsSection.id_ce_authorityKeyIdentifier_oid);
        assertArrayEquals(caSki, aki.getAuthorityKeyIdentifier().getKeyIdentifier().getId());
        // a self-signed certificate has no authority key identifier
        assertEquals(null, ca.getExtensionValue("2.5.29.35"));
    }

    @Test
    void parsedCertificateVerifiesOnlyWithTheIssuerKey() throws Exception {
        Certificate parsed = new Certificate(new ByteBufferInput(leaf.getEncoded()));

        // verify reports failure by throwing, so returning normally is the pass.
        parsed.verify(caKeys.getPublic());

        assertThrows(SignatureException.class, () -> parsed.verify(otherKeys.getPublic()));
        // X509Certificate equality compares encodings, so the JDK object obtained from the parsed
        // certificate matches the original bytes.
        assertEquals(leaf, parsed.getJavaX509Certificate());
    }

    private static TBSCertificate tbs(String algorithm, Extensions extensions) throws Exception {
        // Version(2) is the X.509 v3 value that extensions require; the two nulls omit the issuer
        // and subject unique IDs.
        return new TBSCertificate(new Version(2), new CertificateSerialNumber(BigInteger.TEN),
                AlgorithmIdentifier.get(algorithm), Name.createRFC1779(CA_DN),
                new Validity(new Time(new Date(0)), new Time(new Date(4102444800000L))),
                Name.createRFC1779(LEAF_DN), new SubjectPublicKeyInfo(leafKeys.getPublic()), null, null, extensions);
    }

    @Test
    void signingNeedsTheAlgorithmNamedInTheTbs() throws Exception {
        Certificate cert = new Certificate(tbs("SHA256withRSA", null));

        // The TBS already names SHA256withRSA, so signing with another algorithm throws
        // CertificateException.
        assertThrows(CertificateException.class, () -> cert.sign(caKeys.getPrivate(), "SHA1withRSA"));
        // The failed attempt leaves the certificate unsigned, so the matching algorithm then
        // succeeds.
        cert.sign(caKeys.getPrivate(), "SHA256withRSA");

        X509Certificate jdk = cert.getJavaX509Certificate();
        jdk.verify(caKeys.getPublic());
        assertEquals(new Date(4102444800000L), jdk.getNotAfter());
        assertEquals(BigInteger.TEN, jdk.getSerialNumber());
        // A second sign on an already signed certificate is refused too.
        assertThrows(CertificateException.class, () -> cert.sign(caKeys.getPrivate(), "SHA256withRSA"));
    }

    @Test
    void soUserExtensionCarriesASignatureOfTheRestOfTheCertificate() throws Exception {
        // Ordinary extensions are present, so the SOUser extension has to sit next to others.
        Extensions extensions = OCSPUtil.createExtensions(leafKeys.getPublic(), ca, false);
        Certificate cert = new Certificate(tbs("SHA256withRSA", extensions));

        // Different algorithms for the two signatures let the test check that the SOUser entry
        // stores its own algorithm name.
        cert.signWithSOExtension(Signer.getSigner(caKeys.getPrivate(), "SHA256withRSA"),
                Signer.getSigner(otherKeys.getPrivate(), "SHA512withRSA"));

        Certificate parsed = new Certificate(new ByteBufferInput(cert.derEncode()));
        parsed.verify(caKeys.getPublic());
        // A copy is edited so removing the extension leaves parsed as it was.
        TBSCertificate rest = parsed.getTbsCertificate().copy();
        SOUser soUser = ((SOUserExtension) rest.getExtensions().getExtension(SOUserExtension.OID)).getSOUser();
        rest.getExtensions().removeExtention(SOUserExtension.OID);
        assertEquals("SHA512withRSA", soUser.getSignatureAlgorithm().getName());
        Signature check = Signature.getInstance("SHA512withRSA");
        check.initVerify(otherKeys.getPublic());
        // The remaining TBS must encode exactly as it did when the SOUser signature was made, so
        // removal must keep the other extensions and their order.
        check.update(rest.derEncode());
        assertTrue(check.verify(soUser.getSignature()));
        // Removing the SOUser entry leaves the other extensions in place.
        assertTrue(rest.getExtensions().getExtension(ExtensionsSection.id_ce_subjectKeyIdentifier_oid) instanceof SubjectKeyIdentifierExtension);
    }

    @Test
    void distinguishedNamesGoFromTextToNameAndBack() throws Exception {
        // The '+' joins two attributes into one multi-valued RDN, and the quoted comma stays
        // inside the organization value.
        String text = "CN=\"Bob\" + OU=\"Sales\", OU=\"Unit\", O=\"Example, Inc.\", S=\"Bavaria\", C=\"DE\"";

        Name name = Name.createRFC1779(text);

        assertEquals(text, name.toString());
        // Printing is stable: text to Name to text gives the same string, and repeating it changes
        // nothing.
        assertEquals(text, Name.createRFC1779(name.toString()).toString());
        assertArrayEquals(name.derEncode(), new Name(new ByteBufferInput(name.derEncode())).derEncode());
        // Unquoted values, no spaces around '+' and the ST keyword normalise to the same printed
        // form as the quoted text with S.
        assertEquals(name.toString(), Name.createRFC1779("CN=Bob+OU=Sales, OU=Unit, O=\"Example, Inc.\", ST=Bavaria, C=DE").toString());
        // Five RDNs: the '+' pair counts as one.
        assertEquals(5, RFC1779Parser.parseDN(text).length);
    }

    @Test
    void malformedNamesAreRefused() {
        // An unknown keyword, an unterminated quote and an empty keyword each give ParseException.
        assertThrows(ParseException.class, () -> Name.createRFC1779("CN=Bob, XYZ=1"));
        assertThrows(ParseException.class, () -> Name.createRFC1779("CN=\"unterminated"));
        assertThrows(ParseException.class, () -> Name.createRFC1779("=Bob"));
    }

    @Test
    void publicKeysAndAlgorithmsConvert() throws Exception {
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(leafKeys.getPublic());
        assertEquals(leafKeys.getPublic(), spki.loadPublicKey());
        // The SubjectPublicKeyInfo encoding equals the JDK's X.509 key encoding, so keys convert
        // both ways without loss.
        assertArrayEquals(leafKeys.getPublic().getEncoded(), spki.derEncode());

        AlgorithmIdentifier sha256 = AlgorithmIdentifier.get("SHA256withRSA");
        assertEquals("SHA256withRSA", sha256.getName());
        assertEquals(AlgorithmIdentifier.SHA256_WITH_RSA_ENCRYPTION_OID, sha256.getAlgOid());
        // OCSPUtil matches the algorithm name regardless of case.
        assertEquals(AlgorithmIdentifier.SHA256_WITH_RSA_ENCRYPTION_OID, OCSPUtil.getAlgorithmOID("sha256withrsa"));
        // A dotted OID string is accepted and becomes its own name, while an unknown name that is
        // not an OID throws NoSuchAlgorithmException.
        assertEquals("1.2.3.4", AlgorithmIdentifier.get("1.2.3.4").getName());
        assertThrows(java.security.NoSuchAlgorithmException.class, () -> AlgorithmIdentifier.get("NoSuchAlgorithm"));
    }
}
