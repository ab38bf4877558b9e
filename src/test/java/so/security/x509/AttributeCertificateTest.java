/*
 * Builds RFC 5755 attribute certificates in code, signs them with RSA keys generated once for the
 * class, and checks verification, DER round trips and the CertificateChoices wrapping.
 * roleCertificate assembles one unsigned certificate carrying a single role attribute. Tests sign
 * it either plainly or with the SOUser extension, then decode the encoding again and compare. Two
 * tests start instead from hand-written DER to cover implicit tags, optional trailing fields and
 * the v1 form. The static keys are set in keys before any test and no test changes them.
 */
package so.security.x509;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.impl.AbstractSignedObject.Signer;
import so.security.pkcs.AttributeCertificateV2;
import so.security.pkcs.CertificateChoices;
import so.security.x509.extensions.SOUserExtension;

/** RFC 5755 attribute certificates built, signed, verified and parsed through the library. */
class AttributeCertificateTest {

    /**
     * Attribute type of the single attribute each roleCertificate carries; compared by equality
     * after parsing.
     */
    static final OID ROLE = OID.newInstance(new int[] { 2, 5, 4, 72 });
    /** RoleSyntax { roleName [1] uniformResourceIdentifier "urn:ab" } */
    static final byte[] ROLE_VALUE = hex("300aa108860675726e3a6162");
    /**
     * Both values are multiples of 1000 ms, so no sub-second part is at stake when they are
     * compared after a round trip.
     */
    static final Date NOT_BEFORE = new Date(1700000000000L), NOT_AFTER = new Date(1800000000000L);

    /**
     * issuerKey signs; otherKey is the wrong key in the negative check and the SOUser signer.
     */
    static KeyPair issuerKey, otherKey;

    /**
     * Accepts upper or lower case hex with no separators; HexFormat throws
     * IllegalArgumentException on an odd length or a non-hex character.
     */
    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s);
    }

    @BeforeAll
    static void keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 2048-bit RSA, generated once for the class because key generation is slow compared with
        // the tests themselves.
        generator.initialize(2048);
        issuerKey = generator.generateKeyPair();
        otherKey = generator.generateKeyPair();
    }

    /**
     * Wraps one directoryName, parsed from RFC 1779 text, in the GeneralNames form that Holder and
     * AttCertIssuer take.
     */
    static GeneralNames names(String dn) throws Exception {
        return new GeneralNames(new GeneralName[] { new GeneralName(new GeneralName.DirectoryNameGName(Name.createRFC1779(dn))) });
    }

    static AttributeCertificate roleCertificate() throws Exception {
        Attribute role = new Attribute();
        role.setOid(ROLE);
        role.setValues(List.of(ROLE_VALUE));
        // Holder gets only an entity name and AttCertIssuer only issuer names; the algorithm fixed
        // here matches the one passed to sign later, and the trailing nulls omit the optional
        // fields after the attributes.
        AttributeCertificateInfo info = new AttributeCertificateInfo(new AttCertVersion(),
                new Holder(null, names("CN=Alice, O=Example"), null), new AttCertIssuer(names("CN=AA, O=Example"), null, null),
                AlgorithmIdentifier.get("SHA256withRSA"), new CertificateSerialNumber(BigInteger.TEN),
                new AttCertValidityPeriod(NOT_BEFORE, NOT_AFTER), new Attribute[] { role }, null, null);
        // Returned unsigned: callers must sign before the encoding can verify.
        return new AttributeCertificate(info);
    }

    @Test
    void roleCertificateSignsVerifiesAndParsesBack() throws Exception {
        AttributeCertificate ac = roleCertificate();
        ac.sign(issuerKey.getPrivate(), "SHA256withRSA");
        // verify reports a mismatch by throwing, so returning normally is the check.
        ac.verify(issuerKey.getPublic());

        // Parsing the DER and verifying again shows the signature covers exactly the bytes that
        // are read back, not just the in-memory form.
        AttributeCertificate parsed = new AttributeCertificate(new ByteBufferInput(ac.derEncode()));
        parsed.verify(issuerKey.getPublic());
        AttributeCertificateInfo sent = ac.getAttributeCertificateInfo(), got = parsed.getAttributeCertificateInfo();
        // Holder and issuer are compared through their encodings, which covers every nested choice
        // and tag in one step.
        assertArrayEquals(sent.getHolder().derEncode(), got.getHolder().derEncode());
        assertArrayEquals(sent.getIssuer().derEncode(), got.getIssuer().derEncode());
        assertEquals(NOT_BEFORE, got.getAttrCertValidityPeriod().getNotBeforeTime());
        assertEquals(NOT_AFTER, got.getAttrCertValidityPeriod().getNotAfterTime());
        Attribute attribute = got.getAttributes()[0];
        assertEquals(ROLE, attribute.getOid());
        // getValues yields an iterator; next returns the first and only value.
        assertArrayEquals(ROLE_VALUE, attribute.getValues().next());
        // The same bytes under a different RSA key must fail with SignatureException.
        assertThrows(SignatureException.class, () -> parsed.verify(otherKey.getPublic()));
    }

    @Test
    void soExtensionSignsTheInfoWithoutItself() throws Exception {
        AttributeCertificate ac = roleCertificate();
        // The first signer makes the outer certificate signature, the second the signature stored
        // inside the SOUser extension.
        ac.signWithSOExtension(Signer.getSigner(issuerKey.getPrivate(), "SHA256withRSA"),
                Signer.getSigner(otherKey.getPrivate(), "SHA256withRSA"));

        AttributeCertificate parsed = new AttributeCertificate(new ByteBufferInput(ac.derEncode()));
        // The outer signature covers the info with the extension included, so it verifies with the
        // issuer key as usual.
        parsed.verify(issuerKey.getPublic());
        // A verifier removes the extension again and checks its signature over what is left.
        AttributeCertificateInfo info = parsed.getAttributeCertificateInfo().copy();
        SOUser soUser = ((SOUserExtension) info.getExtensions().getExtension(SOUserExtension.OID)).getSOUser();
        info.getExtensions().removeExtention(SOUserExtension.OID);
        // The algorithm name stored in SOUser selects the JDK Signature instance.
        Signature check = Signature.getInstance(soUser.getSignatureAlgorithm().getName());
        check.initVerify(otherKey.getPublic());
        // The info without the extension must re-encode exactly as the second signer saw it; any
        // change in field or extension order makes verify return false.
        check.update(info.derEncode());
        assertTrue(check.verify(soUser.getSignature()));
    }

    @Test
    void standardInfoWithImplicitTagsAndOptionalTailParsesAndReEncodes() throws Exception {
        String cn = "3011a40f300d310b3009060355040313024341"; // GeneralNames { directoryName CN=CA }
        // Every length in this string is set by hand; changing a piece means updating each
        // enclosing length, up to the outer header.
        byte[] der = hex("3081c5" + "020101"
                + "3031" + "a016" + cn + "020105" // holder: baseCertificateID [0] IMPLICIT IssuerSerial
                + "a217" + "0a0101" + "300d06096086480165030402010500" + "030300aabb" // objectDigestInfo [2] IMPLICIT
                + "a02b" + cn + "a016" + cn + "020105" // issuer: v2Form [0] IMPLICIT, baseCertificateID [0] IMPLICIT
                + "300d06092a864886f70d01010b0500" + "02010a"
                + "3022180f32303233313131343232313332305a180f32303237303131353038303030305a"
                + "301530130603550448310c" + "300aa108860675726e3a6162" // attributes { role }
                + "0303000102" // issuerUniqueID
                + "300e300c0603551d380101ff04020500"); // extensions { noRevAvail, critical }

        // The assertions reach fields that are only filled if each implicit tag was matched to its
        // alternative.
        AttributeCertificateInfo info = new AttributeCertificateInfo(new ByteBufferInput(der));

        assertEquals(BigInteger.valueOf(5), info.getHolder().getBaseCertificateID().getSerial().getSerialNumber());
        assertNotNull(info.getHolder().getObjectDigestInfo());
        assertEquals(BigInteger.valueOf(5), info.getIssuer().getBaseCertificateID().getSerial().getSerialNumber());
        assertNotNull(info.getIssuerUniqueID());
        // Looked up by OID; the critical flag must survive parsing.
        assertTrue(info.getExtensions().getExtension(OID.newInstance(new int[] { 2, 5, 29, 56 })).isCritical());
        // Comparing a copy's encoding with the input checks the whole write path, implicit tags
        // and optional tail included, against the hand-written DER.
        assertArrayEquals(der, info.copy().derEncode());
    }

    @Test
    void attributeCertificatesTravelInCertificateChoices() throws Exception {
        AttributeCertificate ac = roleCertificate();
        ac.sign(issuerKey.getPrivate(), "SHA256withRSA");
        byte[] acDer = ac.derEncode();
        byte[] v2 = new CertificateChoices(new AttributeCertificateV2(ac)).derEncode();
        // Only the first byte changes under the implicit tag.
        assertEquals((byte) 0xa2, v2[0]); // v2AttrCert [2] IMPLICIT
        // From index 1 on, the length and content of the wrapped form equal the plain
        // certificate's DER.
        assertArrayEquals(Arrays.copyOfRange(acDer, 1, acDer.length), Arrays.copyOfRange(v2, 1, v2.length));
        CertificateChoices parsedV2 = new CertificateChoices(new ByteBufferInput(v2));
        assertTrue(parsedV2.isV2AttrCert());
        // The unwrapped certificate still verifies, so retagging left the signed part intact.
        parsedV2.getV2AttrCert().getAttributeCertificate().verify(issuerKey.getPublic());

        // v1AttrCert [1] IMPLICIT, RFC 5652 12.2: version absent (v1), subject [1] EXPLICIT GeneralNames.
        String cn = "3011a40f300d310b3009060355040313024341";
        // No verify is done on this form; the check is only that it decodes and re-encodes to the
        // same bytes.
        byte[] v1 = hex("a1818b" + "3075" + "a113" + cn + cn + "300d06092a864886f70d01010b0500" + "02010a"
                + "3022180f32303233313131343232313332305a180f32303237303131353038303030305a"
                + "301530130603550448310c300aa108860675726e3a6162"
                + "300d06092a864886f70d01010b0500" + "030300abcd");
        CertificateChoices parsedV1 = new CertificateChoices(new ByteBufferInput(v1));
        assertTrue(parsedV1.isV1AttrCert());
        // Wrapping the copied v1 certificate in a new CertificateChoices must restore the [1] tag
        // and give back the input exactly.
        assertArrayEquals(v1, new CertificateChoices(parsedV1.getV1AttrCert().copy()).derEncode());
    }
}
