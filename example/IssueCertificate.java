/*
 * Generates two 2048-bit RSA key pairs and uses OCSPUtil to build two certificates: the first
 * passes the CA keys and name in both positions, and the second passes the user's keys and name
 * followed by the CA's. The user certificate's DER bytes are parsed back into the library's
 * Certificate and checked against the CA public key. Both parsed certificates are then printed
 * with their subject, issuer and extensions. The library's Certificate is separate from the JDK
 * X509Certificate, so each DER encoding is decoded again before use.
 */
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Iterator;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.ocsp.OCSPUtil;
import so.security.x509.Certificate;
import so.security.x509.Extensions;
import so.security.x509.TBSCertificate;

/**
 * Makes a CA certificate and a certificate it issues, verifies the second against the first with
 * the library, and prints both.
 */
public class IssueCertificate {

    public static void main(String[] args) throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair caKeys = kpg.generateKeyPair();
        KeyPair userKeys = kpg.generateKeyPair();
        String caName = "CN=Example CA, O=Example Org, C=US";

        X509Certificate ca = OCSPUtil.makeCertificate(caKeys, caName, caKeys, caName, "SHA256withRSA",
                OCSPUtil.createExtensions(caKeys.getPublic(), null, true), true);
        X509Certificate user = OCSPUtil.makeCertificate(userKeys, "CN=Alice, O=Example Org, C=US", caKeys, caName,
                "SHA256withRSA", OCSPUtil.createExtensions(userKeys.getPublic(), ca, false), false);

        Certificate issued = new Certificate(new ByteBufferInput(user.getEncoded()));
        // The success message below is reached only if verify returns without throwing; any
        // exception ends main.
        issued.verify(ca.getPublicKey());
        System.out.println("The issued certificate verifies against the CA's key.");

        // The CA certificate is decoded here only for printing; it is never verified.
        print("CA certificate", new Certificate(new ByteBufferInput(ca.getEncoded())));
        print("Issued certificate", issued);
    }

    private static void print(String title, Certificate certificate) {
        TBSCertificate tbs = certificate.getTbsCertificate();
        System.out.println();
        System.out.println(title);
        System.out.println("  subject: " + tbs.getSubject());
        System.out.println("  issuer:  " + tbs.getIssuer());
        Extensions extensions = tbs.getExtensions();
        for (Iterator<OID> oids = extensions.getOIDs(); oids.hasNext();) {
            // print adds no newline, so any line breaks come from the extension's own text.
            System.out.print("  " + extensions.getExtension(oids.next()));
        }
    }
}
