/*
 * Makes OCSP responses with the library's builders, signed by a test CA, and checks them two ways.
 * They are parsed back through OCSPResponse, and they are handed to the JDK's PKIX validator as
 * preloaded OCSP answers for a leaf certificate. The CA and leaf are made once in setUp. leafId
 * names the leaf by its issuer's name and key hashes and its serial. The sign helper uses the CA
 * key every time and attaches the CA certificate, so the responder matches the trust anchor.
 */
package so.security.ocsp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertPathValidator;
import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.PKIXRevocationChecker;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.ocsp.asn1.BasicOCSPResponse;
import so.security.ocsp.asn1.CertID;
import so.security.ocsp.asn1.CertStatus;
import so.security.ocsp.asn1.NullObject;
import so.security.ocsp.asn1.OCSPNonce;
import so.security.ocsp.asn1.OCSPResponse;
import so.security.ocsp.asn1.OCSPResponseStatus.ResponseStatusEnum;
import so.security.ocsp.asn1.ResponderID;
import so.security.ocsp.asn1.ResponseData;
import so.security.ocsp.asn1.RevokedInfo;
import so.security.ocsp.asn1.SingleResponse;
import so.security.ocsp.asn1.extensions.ExtendedRevokeExtension;
import so.security.ocsp.asn1.extensions.OCSPExtensionsSection;
import so.security.ocsp.asn1.extensions.OCSPNonceExtension;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.CRLReason;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.Extensions;
import so.security.x509.Name;
import so.security.x509.SubjectPublicKeyInfo;

/** OCSP responses made by the library, parsed back and checked by the JDK's own OCSP code. */
class OCSPResponseTest {
    static final String ALG = "SHA256withRSA";
    static final String CA_DN = "CN=Test CA";
    static KeyPair caKeys, leafKeys;
    static X509Certificate ca, leaf;

    @BeforeAll
    static void setUp() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        caKeys = gen.generateKeyPair();
        leafKeys = gen.generateKeyPair();
        // The CA is self-signed, with the CA key pair and CA_DN on both sides. The leaf is signed
        // by the CA key under the same issuer name, and the CA certificate is passed when its
        // extensions are made.
        ca = OCSPUtil.makeCertificate(caKeys, CA_DN, caKeys, CA_DN, ALG,
                OCSPUtil.createExtensions(caKeys.getPublic(), null, true), true);
        leaf = OCSPUtil.makeCertificate(leafKeys, "CN=Leaf", caKeys, CA_DN, ALG,
                OCSPUtil.createExtensions(leafKeys.getPublic(), ca, false), false);
    }

    /**
     * Hashes with SHA-1 the key value that SubjectPublicKeyInfo.getPublicKey gives for the CA key.
     * The same hash is the CertID key hash and the expected by-key responder ID.
     */
    static byte[] caKeyHash() throws Exception {
        return OCSPUtil.sha1(new SubjectPublicKeyInfo(ca.getPublicKey()).getPublicKey());
    }

    /**
     * The name hash comes from the CA's subject name because the CA issued the leaf; the serial
     * comes from the leaf.
     */
    static CertID leafId() throws Exception {
        return new CertID(AlgorithmIdentifier.get(OCSPUtil.SHA1_HASH_OID),
                OCSPUtil.sha1(ca.getSubjectX500Principal().getEncoded()), caKeyHash(),
                new CertificateSerialNumber(leaf.getSerialNumber()));
    }

    /**
     * The revocation time is fixed at the epoch. A null reason gives a RevokedInfo with no reason,
     * which must read back as null.
     */
    static CertStatus revoked(CRLReason reason) {
        return new CertStatus(new CertStatus.RevokedStatus(new RevokedInfo(new Date(0), reason)));
    }

    /** Signs the builder's responses with the CA key and wraps them in a successful OCSPResponse. */
    static byte[] sign(BasicOCSPResponseBuilder builder) throws Exception {
        BasicOCSPResponse basic = builder.build(ALG, caKeys.getPrivate(), new X509Certificate[] { ca }, new Date(), null);
        // Only a SUCCESSFUL response carries a response object here; the status-only test passes
        // null instead.
        return new OCSPResponseBuilder().build(ResponseStatusEnum.SUCCESSFUL, basic).derEncode();
    }

    static ResponseData parse(byte[] response) throws Exception {
        OCSPResponse parsed = new OCSPResponse(new ByteBufferInput(response));
        // The cast holds because sign always wraps a BasicOCSPResponse; any other response type
        // would fail here with ClassCastException.
        return ((BasicOCSPResponse) parsed.getResponseBytes().getResponse()).getTbsResponseData();
    }

    /** Validates the leaf against the CA with the JDK's OCSP checker fed the given response. */
    static void jdkCheck(byte[] response) throws Exception {
        CertPathValidator validator = CertPathValidator.getInstance("PKIX");
        PKIXRevocationChecker checker = (PKIXRevocationChecker) validator.getRevocationChecker();
        // Preloads the answer for the leaf, so the checker uses it instead of asking a responder
        // over the network.
        checker.setOcspResponses(Map.of(leaf, response));
        // ONLY_END_ENTITY limits checking to the leaf, and NO_FALLBACK stops any fallback to CRLs,
        // so the result rests on the supplied response alone.
        checker.setOptions(EnumSet.of(PKIXRevocationChecker.Option.ONLY_END_ENTITY,
                PKIXRevocationChecker.Option.NO_FALLBACK));
        PKIXParameters params = new PKIXParameters(Set.of(new TrustAnchor(ca, null)));
        params.setRevocationEnabled(true);
        params.addCertPathChecker(checker);
        // The path holds only the leaf, with the CA as trust anchor. A rejected or revoked answer
        // surfaces here as CertPathValidatorException.
        validator.validate(CertificateFactory.getInstance("X.509").generateCertPath(List.of(leaf)), params);
    }

    @Test
    void jdkAcceptsGoodResponseIdentifiedByKey() throws Exception {
        BasicOCSPResponseBuilder builder = new BasicOCSPResponseBuilder(ca.getPublicKey());
        builder.addResponse(leafId(), new CertStatus(new CertStatus.GoodStatus(null)));
        jdkCheck(sign(builder));
    }

    @Test
    void jdkReportsRevokedResponseIdentifiedByName() throws Exception {
        BasicOCSPResponseBuilder builder = new BasicOCSPResponseBuilder(
                new ResponderID(new ResponderID.ByName(Name.createRFC1779(CA_DN))));
        builder.addResponse(leafId(), revoked(new CRLReason(CRLReason.ReasonCode.keyCompromise)), null);
        // The validator must give BasicReason.REVOKED, not some other failure, for a by-name
        // responder and a keyCompromise reason.
        CertPathValidatorException e = assertThrows(CertPathValidatorException.class, () -> jdkCheck(sign(builder)));
        assertEquals(CertPathValidatorException.BasicReason.REVOKED, e.getReason());
    }

    @Test
    void responderIdByKeyAndByNameParseBack() throws Exception {
        Extensions extensions = new Extensions();
        extensions.addExtension(new OCSPNonceExtension(false, new OCSPNonce(new byte[] { 9, 8, 7 })));
        // Only the by-key builder gets these two extensions. The by-name response is checked only
        // for its responder ID.
        extensions.addExtension(new ExtendedRevokeExtension(false, new NullObject()));
        BasicOCSPResponseBuilder byKey = new BasicOCSPResponseBuilder(ca.getPublicKey());
        byKey.setResponseExtensions(extensions);
        BasicOCSPResponseBuilder byName = new BasicOCSPResponseBuilder(
                new ResponderID(new ResponderID.ByName(Name.createRFC1779(CA_DN))));

        ResponseData keyData = parse(sign(byKey));
        ResponseData nameData = parse(sign(byName));

        ResponderID.InnerRespID key = keyData.getResponderID().getRespID();
        assertInstanceOf(ResponderID.ByKey.class, key);
        assertArrayEquals(caKeyHash(), (byte[]) key.getName());
        OCSPNonceExtension nonce = (OCSPNonceExtension) keyData.getResponseExtensions()
                .getExtension(OCSPExtensionsSection.ID_PKIX_OCSP_NONCE_OID);
        assertArrayEquals(new byte[] { 9, 8, 7 }, nonce.getNonce().getId());
        assertInstanceOf(ExtendedRevokeExtension.class, keyData.getResponseExtensions()
                .getExtension(OCSPExtensionsSection.ID_PKIX_OCSP_EXTENDED_REVOKE_OID));
        ResponderID.InnerRespID name = nameData.getResponderID().getRespID();
        assertInstanceOf(ResponderID.ByName.class, name);
        assertEquals(Name.createRFC1779(CA_DN).toString(), name.getName().toString());
    }

    @Test
    void everyStatusRoundTripsIncludingRevokedWithoutReason() throws Exception {
        BasicOCSPResponseBuilder builder = new BasicOCSPResponseBuilder(ca.getPublicKey());
        builder.addResponse(leafId(), new CertStatus(new CertStatus.GoodStatus(null)));
        // The assertions below separate the overloads' dates. The four-argument form's Date reads
        // back as nextUpdate, one day after the epoch (86,400,000 ms). The five-argument form's
        // Date reads back as thisUpdate.
        builder.addResponse(leafId(), revoked(null), new Date(86_400_000L), null);
        builder.addResponse(leafId(), revoked(new CRLReason(CRLReason.ReasonCode.superseded)));
        builder.addResponse(leafId(), new CertStatus(new CertStatus.UnknownStatus(null)), new Date(0), null, null);

        SingleResponse[] responses = parse(sign(builder)).getResponses().getResponses();

        // Responses come back in the order they were added, so index i matches the i-th
        // addResponse call.
        assertEquals(4, responses.length);
        assertInstanceOf(CertStatus.GoodStatus.class, responses[0].getCertStatus().getInnerStatus());
        RevokedInfo noReason = (RevokedInfo) responses[1].getCertStatus().getInnerStatus().getName();
        assertEquals(new Date(0), noReason.getRevocationTime());
        assertNull(noReason.getRevocationReason());
        assertEquals(new Date(86_400_000L), responses[1].getNextUpdate());
        RevokedInfo withReason = (RevokedInfo) responses[2].getCertStatus().getInnerStatus().getName();
        assertEquals(CRLReason.ReasonCode.superseded, withReason.getRevocationReason().getReasonCode());
        assertInstanceOf(CertStatus.UnknownStatus.class, responses[3].getCertStatus().getInnerStatus());
        assertEquals(new Date(0), responses[3].getThisUpdate());
        assertArrayEquals(leafId().derEncode(), responses[3].getCertID().derEncode());
    }

    @Test
    void statusOnlyResponseRoundTripsAndOtherResponseObjectsAreRefused() throws Exception {
        // A non-successful status is built with no response object, and parsing then shows
        // responseBytes as null.
        byte[] der = new OCSPResponseBuilder().build(ResponseStatusEnum.UNAUTHORIZED, null).derEncode();

        OCSPResponse parsed = new OCSPResponse(new ByteBufferInput(der));

        assertEquals(ResponseStatusEnum.UNAUTHORIZED, parsed.getResponseStatus().getStatus());
        assertNull(parsed.getResponseBytes());
        // An object that is not a response is refused while building, with CertificateException,
        // even under a SUCCESSFUL status.
        assertThrows(CertificateException.class,
                () -> new OCSPResponseBuilder().build(ResponseStatusEnum.SUCCESSFUL, "not a response"));
    }
}
