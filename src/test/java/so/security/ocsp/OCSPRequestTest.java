/*
 * Builds OCSP requests with OCSPRequestBuilder and round-trips them through DER and the
 * OCSPRequest constructor, so assertions see decoded data. One RSA signer with a self-signed
 * certificate is made once for all tests, and every CertID names that certificate. Signed cases
 * require verify to pass with the signer key and to throw SignatureException with a second key
 * pair.
 */
package so.security.ocsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.ocsp.asn1.CertID;
import so.security.ocsp.asn1.OCSPNonce;
import so.security.ocsp.asn1.OCSPRequest;
import so.security.ocsp.asn1.Request;
import so.security.ocsp.asn1.TBSRequest;
import so.security.ocsp.asn1.extensions.OCSPExtensionsSection;
import so.security.ocsp.asn1.extensions.OCSPNonceExtension;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.Extensions;
import so.security.x509.GeneralName;
import so.security.x509.Name;
import so.security.x509.SubjectPublicKeyInfo;

/** OCSP requests built, signed, encoded and parsed back through the library's entry points. */
class OCSPRequestTest {
    static final String ALG = "SHA256withRSA";
    /**
     * Both key pairs are made once in setUp. otherKeys never signs; it serves only as the wrong
     * key in verification.
     */
    static KeyPair signerKeys, otherKeys;
    static X509Certificate signer;

    @BeforeAll
    static void setUp() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        signerKeys = gen.generateKeyPair();
        otherKeys = gen.generateKeyPair();
        // The subject and issuer share one key pair and one name, so the certificate is
        // self-signed.
        signer = OCSPUtil.makeCertificate(signerKeys, "CN=Requestor", signerKeys, "CN=Requestor", ALG,
                OCSPUtil.createExtensions(signerKeys.getPublic(), null, false), false);
    }

    /**
     * Names the signer certificate by SHA-1 hashes of its encoded subject name and of its public
     * key, plus the given serial. Equal serials give equal encodings, which the request round trip
     * compares.
     */
    static CertID certId(long serial) throws Exception {
        return new CertID(AlgorithmIdentifier.get(OCSPUtil.SHA1_HASH_OID),
                OCSPUtil.sha1(signer.getSubjectX500Principal().getEncoded()),
                OCSPUtil.sha1(new SubjectPublicKeyInfo(signer.getPublicKey()).getPublicKey()),
                new CertificateSerialNumber(BigInteger.valueOf(serial)));
    }

    /**
     * Encodes to DER and parses again, so later checks see what a reader would get rather than the
     * builder's objects.
     */
    static OCSPRequest parse(OCSPRequest request) throws Exception {
        return new OCSPRequest(new ByteBufferInput(request.derEncode()));
    }

    @Test
    void requestForTwoCertificatesWithNonceRoundTrips() throws Exception {
        byte[] nonce = { 1, 2, 3, 4, 5, 6, 7, 8 };
        Extensions extensions = new Extensions();
        extensions.addExtension(new OCSPNonceExtension(false, new OCSPNonce(nonce)));
        OCSPRequestBuilder builder = new OCSPRequestBuilder();
        builder.addRequest(certId(7));
        // The second request uses the two-argument form with null. Order is kept, so requests[1]
        // must match serial 300.
        builder.addRequest(certId(300), null);
        builder.setRequestExtensions(extensions);

        TBSRequest tbs = parse(builder.build()).getTbsRequest();

        Request[] requests = tbs.getRequestList().getRequests();
        assertEquals(2, requests.length);
        assertArrayEquals(certId(7).derEncode(), requests[0].getReqCert().derEncode());
        assertArrayEquals(certId(300).derEncode(), requests[1].getReqCert().derEncode());
        OCSPNonceExtension parsed = (OCSPNonceExtension) tbs.getRequestExtensions()
                .getExtension(OCSPExtensionsSection.ID_PKIX_OCSP_NONCE_OID);
        assertArrayEquals(nonce, parsed.getNonce().getId());
    }

    @Test
    void signedRequestVerifiesOnlyWithSignerKey() throws Exception {
        OCSPRequestBuilder builder = new OCSPRequestBuilder();
        builder.addRequest(certId(7));
        builder.setRequestorName(Name.createRFC1779("CN=Requestor"));

        // The signer certificate goes into the optional signature and is read back from it further
        // down.
        OCSPRequest parsed = parse(builder.build(ALG, signerKeys.getPrivate(), new X509Certificate[] { signer }));

        parsed.verify(signerKeys.getPublic());
        assertThrows(SignatureException.class, () -> parsed.verify(otherKeys.getPublic()));
        // a copy encodes the same, the default version left out
        parsed.copy().verify(signerKeys.getPublic());
        assertArrayEquals(signer.getEncoded(), parsed.getOptionalSignature().getCerts().getCertificates()[0].derEncode());
        GeneralName.DirectoryNameGName name = (GeneralName.DirectoryNameGName) parsed.getTbsRequest().getRequestorName().getName();
        assertEquals(Name.createRFC1779("CN=Requestor").toString(), name.getValue().toString());
    }

    @Test
    void parsedRequestIsSignedAgainThroughItsTbsRequest() throws Exception {
        OCSPRequestBuilder builder = new OCSPRequestBuilder();
        builder.addRequest(certId(7));
        // Builds an unsigned request from a parsed TBSRequest, so sign works on decoded data; the
        // null passes no certificates.
        OCSPRequest request = new OCSPRequest(parse(builder.build()).getTbsRequest());

        request.sign(signerKeys.getPrivate(), null, ALG);

        OCSPRequest parsed = parse(request);
        parsed.verify(signerKeys.getPublic());
        assertThrows(SignatureException.class, () -> parsed.verify(otherKeys.getPublic()));
    }

    @Test
    void signingWithoutRequestorNameIsRefused() throws Exception {
        OCSPRequestBuilder builder = new OCSPRequestBuilder();
        builder.addRequest(certId(7));
        // No requestor name was set, and a signed build is then refused before any encoding.
        assertThrows(CertificateException.class,
                () -> builder.build(ALG, signerKeys.getPrivate(), null));
    }
}
