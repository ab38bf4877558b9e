/*
 * Exercises PKCS7 parsing and signature verification over CMS SignedData resources read from the
 * test classpath through CertificateParseTest.resource. Each test builds a PKCS7 from raw bytes,
 * then reads signer infos, certificates and signed attributes, or calls verify. verify takes the
 * detached content, or null when the content is attached. The assertions rely on three outcomes:
 * an array of verified signers, null when no signer verifies, or a SignatureException when
 * verification cannot go ahead. The last test decodes ContentInfo, RevocationInfoChoice and
 * EncapsulatedContentInfo directly with the DER rule.
 */
package so.security.pkcs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static so.security.asn1.Asn1RoundTripTest.hex;
import static so.security.x509.CertificateParseTest.resource;

import java.security.MessageDigest;
import java.security.SignatureException;
import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.x690.der.DerEncodingRule;

/**
 * SignedData made by openssl cms -sign over content.txt with the key of cert.der; nocerts.p7s by
 * cms -sign -nocerts with another key, certs-only.p7b by crl2pkcs7 -nocrl from cert.der and that
 * key's certificate.
 */
class PKCS7Test {

    @Test
    void attachedSignatureVerifiesAgainstItsOwnContent() throws Exception {
        PKCS7 pkcs7 = new PKCS7(resource("attached.p7s"));

        // Null means the bytes to hash come from the attached eContent.
        PKCS7SignerInfo[] verified = pkcs7.verify(null);

        PKCS7SignerInfo signer = pkcs7.getSignerInfos()[0];
        assertEquals(1, verified.length);
        // assertSame rather than assertEquals: verify hands back the same SignerInfo objects that
        // getSignerInfos returns, not copies.
        assertSame(signer, verified[0]);
        assertEquals(Date.from(Instant.parse("2026-12-12T14:07:20Z")), signer.getSigningTime());
        // getCertificate finds the signer's certificate among the SignedData certificates, so it
        // needs the enclosing pkcs7; its encoding must equal the standalone certificate byte for
        // byte.
        assertArrayEquals(resource("cert.der"), signer.getCertificate(pkcs7).derEncode());
        assertEquals("SHA256", signer.getDigestAlgorithmId().getName());
        // The messageDigest signed attribute must hold the SHA-256 of content.txt, computed here
        // by the JDK; the library's MessageDigest class is written out in full because the
        // imported java.security.MessageDigest takes the simple name.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(resource("content.txt")),
                ((so.security.pkcs.MessageDigest) signer.getAttributeValue(PKCSSection.id_messageDigest_oid)).getDigest());
    }

    @Test
    void detachedSignatureNeedsTheSignedText() throws Exception {
        PKCS7 pkcs7 = new PKCS7(resource("detached.p7s"));
        byte[] text = resource("content.txt");

        // Both overloads succeed with the exact text: the bulk form returns one signer and the
        // per-signer form a non-null result.
        assertEquals(1, pkcs7.verify(text).length);
        assertNotNull(pkcs7.verify(pkcs7.getSignerInfos()[0], text));
        // Flipping the low bit of the first byte changes the digest, so verify reports no verified
        // signer by returning null rather than throwing.
        text[0] ^= 1;
        assertNull(pkcs7.verify(text));
        // Detached content with no text leaves nothing to hash, which is an error and not a failed
        // match.
        assertThrows(SignatureException.class, () -> pkcs7.verify(null));
    }

    @Test
    void signerNamedByKeyIdentifierParsesAndVerifies() throws Exception {
        PKCS7 pkcs7 = new PKCS7(resource("keyid.p7s"));

        PKCS7SignerInfo signer = pkcs7.getSignerInfos()[0];
        assertEquals(Date.from(Instant.parse("2026-12-12T14:07:20Z")), signer.getSigningTime());
        assertArrayEquals(resource("cert.der"), signer.getCertificate(pkcs7).derEncode());
        // The signer is named by key identifier here, yet getCertificate and verify still resolve
        // the same certificate as the issuer-and-serial case.
        assertSame(signer, pkcs7.verify(null)[0]);
    }

    @Test
    void signerCertificateWithAnUnknownCriticalExtensionIsRefused() throws Exception {
        PKCS7 pkcs7 = new PKCS7(resource("unknown-critical.p7s"));

        // A critical extension the library does not handle makes the signer certificate unusable,
        // so verify throws instead of returning null.
        assertThrows(SignatureException.class, () -> pkcs7.verify(null));
    }

    @Test
    void signedDataWithoutCertificatesHasNoVerifiedSigner() throws Exception {
        PKCS7 pkcs7 = new PKCS7(resource("nocerts.p7s"));

        // With no embedded certificates the signer cannot be matched to a key: getCertificate
        // gives null and so does verify.
        assertNull(pkcs7.getSignerInfos()[0].getCertificate(pkcs7));
        assertNull(pkcs7.verify(null));
    }

    @Test
    void certificatesOnlySignedDataParses() throws Exception {
        byte[] bundle = resource("certs-only.p7b");

        assertEquals(0, new PKCS7(bundle).getSignerInfos().length);
        // The certificates are reached by decoding the ContentInfo directly and casting its
        // content to SignedData.
        ContentInfo info = ContentInfo.CONTENT_INFO_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(bundle)).getValue();
        CertificateChoices[] certificates = ((SignedData) info.getContent()).getCertificates().getCertificateChoices();
        assertEquals(2, certificates.length);
        // Certificates come back in the order they were encoded.
        assertArrayEquals(resource("cert.der"), certificates[0].getCertificate().derEncode());
        assertNotNull(certificates[1].getCertificate().getTbsCertificate().getSubject());
    }

    @Test
    void otherRevocationInfoIsTaggedOneAndDetachedContentOfAKnownTypeParses() throws Exception {
        // RFC 5652: other [1] IMPLICIT OtherRevocationInfoFormat
        RevocationInfoChoice other = new RevocationInfoChoice(
                new OtherRevocationInfoFormat(PKCSSection.id_data_oid, hex("05 00")));
        byte[] der = other.derEncode();
        // DER tag 0xA1 is context-specific, constructed, number 1: the implicit tag replaces the
        // SEQUENCE tag of OtherRevocationInfoFormat.
        assertEquals((byte) 0xA1, der[0]);
        // Decoding picks the other alternative from that tag alone.
        assertTrue(new RevocationInfoChoice(new ByteBufferInput(der)).isOther());

        // SEQUENCE { id-signedData } without the optional eContent
        EncapsulatedContentInfo detached = EncapsulatedContentInfo.ENCAPSULATED_CONTENT_INFO_TYPE.getValue(
                DerEncodingRule.INSTANCE, new ByteBufferInput(hex("30 0B 06 09 2A 86 48 86 F7 0D 01 07 02"))).getValue();
        // An absent eContent decodes to null, the form detached content takes.
        assertNull(detached.getEContent());
    }
}
