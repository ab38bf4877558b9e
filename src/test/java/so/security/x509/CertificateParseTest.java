/*
 * Parses a DER certificate from the test classpath with the library's Certificate class and checks
 * subject, issuer, serial, validity and extensions, taking the JDK's parse of the same bytes as
 * reference for the times. It then verifies the self-signature and requires byte-exact re-encoding
 * from both the parsed object and its copy. Two smaller tests check how names print, for an AVA
 * built from an encoded value and for a Name built from RFC 1779 text and decoded again. resource
 * is public and static because other test classes load their fixtures through it.
 */
package so.security.x509;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.type.UTF8StringType;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.x509.extensions.BasicConstraintsExtension;
import so.security.x509.extensions.ExtensionsSection;
import so.security.x509.extensions.KeyUsageExtension;
import so.security.x509.extensions.SubjectKeyIdentifierExtension;
import so.security.x509.x520.X520;

/** A certificate made by openssl, read through the library. */
public class CertificateParseTest {

    public static byte[] resource(String name) throws IOException {
        // The name is resolved from the classpath root; a missing resource makes
        // getResourceAsStream return null, and readAllBytes then throws NullPointerException.
        try (InputStream in = CertificateParseTest.class.getResourceAsStream("/" + name)) {
            return in.readAllBytes();
        }
    }

    @Test
    void opensslCertificateParsesVerifiesAndReEncodes() throws Exception {
        byte[] der = resource("cert.der");
        X509Certificate jdk = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));

        Certificate cert = new Certificate(new ByteBufferInput(der));

        TBSCertificate tbs = cert.getTbsCertificate();
        // Each value prints quoted, and the state attribute prints with the keyword S.
        assertEquals("CN=\"Test Signer\", O=\"Example Org\", S=\"California\", C=\"US\"", tbs.getSubject().toString());
        // Issuer equals subject: the certificate is self-signed, which is why its own key verifies
        // it below.
        assertEquals(tbs.getSubject().toString(), tbs.getIssuer().toString());
        assertEquals(BigInteger.valueOf(0x1234567), tbs.getSerialNumber().getSerialNumber());
        assertEquals(jdk.getNotBefore(), tbs.getValidity().getNotBefore().getTime());
        assertEquals(jdk.getNotAfter(), tbs.getValidity().getNotAfter().getTime());

        Extensions extensions = tbs.getExtensions();
        Extension keyUsage = extensions.getExtension(ExtensionsSection.id_ce_keyUsage_oid);
        assertInstanceOf(KeyUsageExtension.class, keyUsage);
        assertTrue(keyUsage.isCritical());
        // Bit 0 of KeyUsage is digitalSignature.
        assertTrue(((KeyUsageExtension) keyUsage).getKeyUsage().get(0));
        assertInstanceOf(BasicConstraintsExtension.class, extensions.getExtension(ExtensionsSection.id_ce_basicConstraints_oid));
        Extension ski = extensions.getExtension(ExtensionsSection.id_ce_subjectKeyIdentifier_oid);
        assertFalse(ski.isCritical());
        assertInstanceOf(SubjectKeyIdentifierExtension.class, ski);
        // Every critical extension here is a known type, so nothing blocks using the certificate.
        assertFalse(tbs.hasUnsupportedCriticalExtension());

        // The public key is loaded from the certificate's own SubjectPublicKeyInfo.
        cert.verify(tbs.getSubjectPublicKeyInfo().loadPublicKey());
        // Both the parsed object and its copy must encode to the exact input bytes.
        assertArrayEquals(der, cert.derEncode());
        assertArrayEquals(der, cert.copy().derEncode());
    }

    @Test
    void registryPrintsAttributesByTheirShortName() throws Exception {
        // The value is given already DER-encoded as a UTF8String; toString still prints the short
        // name and the quoted text.
        AVA cn = new AVA(X520.COMMON_NAME_OID, DerEncodingRule.derEncode(UTF8StringType.UTF8_STRING_TYPE, "Bob"));

        assertEquals("CN=\"Bob\"", cn.toString());
    }

    @Test
    void rfc1779NamePrintsBackTheSameNames() throws Exception {
        Name name = Name.createRFC1779("CN=Alice Smith, O=Example Org, C=US");

        assertEquals("CN=\"Alice Smith\", O=\"Example Org\", C=\"US\"", name.toString());
        // Decoding the DER must print the same, so printing does not depend on whether a Name came
        // from text or from bytes.
        Name decoded = new Name(new ByteBufferInput(name.derEncode()));
        assertEquals(name.toString(), decoded.toString());
    }
}
