/*
 * Helpers for OCSP and certificate handling: resolving algorithm names to OIDs, creating Signature
 * instances with or without a named provider, SHA-1 hashing, filtering extensions by criticality,
 * and building certificates. makeCertificate and createExtensions work as a pair. createExtensions
 * builds a subject key identifier, an optional authority key identifier and basic constraints.
 * makeCertificate places such extensions into a certificate signed by the issuer key and checked
 * before return.
 */
package so.security.ocsp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import so.security.asn1.ByteBufferInput;
import so.security.asn1.OID;
import so.security.asn1.type.OctetStringType;
import so.security.asn1.x690.der.DerEncodingRule;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.AuthorityKeyIdentifier;
import so.security.x509.Certificate;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.Extension;
import so.security.x509.Extensions;
import so.security.x509.KeyIdentifier;
import so.security.x509.Name;
import so.security.x509.SubjectKeyIdentifier;
import so.security.x509.SubjectPublicKeyInfo;
import so.security.x509.TBSCertificate;
import so.security.x509.Time;
import so.security.x509.Validity;
import so.security.x509.Version;
import so.security.x509.extensions.AuthorityKeyIdentifierExtension;
import so.security.x509.extensions.BasicConstraintsExtension;
import so.security.x509.extensions.SubjectKeyIdentifierExtension;

public class OCSPUtil {
    public static final String ALGORITHM_SHA1 = "SHA-1";
    public static final String SIGN_ALGORITHM_SHA1_WITH_RSA = "SHA1withRSA";
    public static final String SHA1_HASH_OID = "1.3.14.3.2.26";
    
    /**
     * Names are upper-cased before lookup, so "sha1withrsa" and "SHA1withRSA" resolve alike. If no
     * AlgorithmIdentifier matches, the string itself is parsed as an OID such as "1.3.14.3.2.26",
     * whose digits are unchanged by upper-casing.
     */
    public static OID getAlgorithmOID(String algorithmName) throws IOException, NoSuchAlgorithmException {
        algorithmName = algorithmName.toUpperCase();
        AlgorithmIdentifier algID = AlgorithmIdentifier.get(algorithmName);
        if (algID != null)
        {
            return algID.getAlgOid();
        }
        return new OID(algorithmName);
    }
 
    public static Signature createSignatureInstance(String sigName, String provider) 
            throws NoSuchAlgorithmException, NoSuchProviderException {
        // A null provider uses the highest-priority installed provider that supports the name.
        if(provider == null) {
           return Signature.getInstance(sigName);
        } else {
           return Signature.getInstance(sigName, provider);
        }
    }
    
 
    
    public static byte[] sha1(byte[] data)
    {
    // A missing SHA-1 implementation is rethrown as the unchecked ProviderException, so callers
    // need no catch.
    try {
       MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
       messageDigest.update(data);
       return messageDigest.digest();
     } catch(NoSuchAlgorithmException ex) {
       throw new ProviderException(ex);
     }
    }

    public static Extension[] getNonCriticalExtensionOIDs(Extensions extensions) {
        return getExtensionOIDs(extensions, false);
    }

    public static Extension[] getCriticalExtensionOIDs(Extensions extensions)  {
        return getExtensionOIDs(extensions, true);
    }


    /**
     * Scans every extension and keeps those whose critical flag equals isCritical. The result is
     * null, not an empty array, when extensions is null or nothing matches. For example, three
     * extensions of which one is critical give a one-element array for true and a two-element
     * array for false.
     */
    private static Extension[] getExtensionOIDs(Extensions extensions, boolean isCritical)  {
        Extension[] result = null;
        if(extensions != null) {
            List<Extension> exts = new ArrayList<>();
            Iterator<OID> iterator = extensions.getOIDs();
            while(iterator.hasNext()) {
                Extension currentExt = extensions.getExtension(iterator.next());
                if (currentExt.isCritical() == isCritical) {
                   exts.add(currentExt);
                }
            }
            if(!exts.isEmpty()) {
               result = exts.toArray(new Extension[exts.size()]);
            }
        }
        return result;
    }
    
   /**
    * Builds a TBSCertificate with serial number 1, issuer and subject names parsed from RFC 1779
    * strings, and the subject's public key. It signs it with the issuer's private key, then
    * re-parses the DER bytes with the platform CertificateFactory.
    */
   public static X509Certificate makeCertificate(KeyPair _subKP, 
                                              String _subDN, 
                                              KeyPair _issKP, 
                                              String _issDN, 
                                              String algorithm,
                                              Extensions extensions,
                                              boolean isCA
                                              )
    throws ParseException, IOException, CertificateException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException
  {      
    PrivateKey issuerPrivateKey = _issKP.getPrivate();
    PublicKey issuerPublicKey = _issKP.getPublic();
      
    AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier();
    // The algorithm in the TBS certificate and the signature both come from the algorithm argument.
    OID algOID = getAlgorithmOID(algorithm);
    algorithmIdentifier.setAlgOid(algOID);
    // The validity runs from now to now plus 8640000000 ms, which is 8640000000 / 86400000 = 100
    // days.
    TBSCertificate tbsCertificate = new TBSCertificate( new Version( 2 ),
                                                        new CertificateSerialNumber( BigInteger.ONE ), 
                                                        algorithmIdentifier,
                                                        Name.createRFC1779( _issDN ),
                                                        new Validity(       
                                                                new Time(new Date( System.currentTimeMillis() )),
                                                                new Time(new Date( System.currentTimeMillis() + 8640000000l ))            
                                                           ),
                                                        Name.createRFC1779( _subDN ), 
                                                        new SubjectPublicKeyInfo( _subKP.getPublic() ),
                                                        null,
                                                        null,
                                                        extensions
                                                      );
    Certificate certificate = new Certificate(tbsCertificate);
    certificate.sign(issuerPrivateKey, algorithm);
    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
    X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(certificate.derEncode()));
    // Both checks throw rather than return false, so an out-of-date window or a signature not
    // matching the issuer public key aborts the call.
    x509Cert.checkValidity(new Date());
    x509Cert.verify(issuerPublicKey);

    return x509Cert;
  }    

  /**
   * The subject key identifier holds the whole encoded public key, not a hash of it. It is always
   * added first, before the optional authority key identifier and the basic constraints.
   */
  public static Extensions createExtensions(PublicKey subjectPublicKey, X509Certificate issuerCert, boolean isCA) {
    Extensions extensions = new Extensions();
    KeyIdentifier keyIdentifier = new KeyIdentifier(subjectPublicKey.getEncoded());
    SubjectKeyIdentifier skIdentifier = new SubjectKeyIdentifier(keyIdentifier);
    SubjectKeyIdentifierExtension skiExtension = new SubjectKeyIdentifierExtension(false, skIdentifier);
    extensions.addExtension(skiExtension);
    if(issuerCert != null) {
    // if this is not a self-signed certificate
        try {
            // getExtensionValue wraps extnValue in an OCTET STRING; an issuer without a subject
            // key identifier gives no authority key identifier.
            byte [] ext = issuerCert.getExtensionValue("2.5.29.14");
            if (ext != null) {
                // First unwraps the OCTET STRING returned by getExtensionValue, then decodes the
                // inner bytes as a SubjectKeyIdentifier whose key identifier becomes the authority
                // key identifier.
                byte[] skiDer = OctetStringType.OCTET_STRING_TYPE.getValue(DerEncodingRule.INSTANCE, new ByteBufferInput(ext)).getValue();
                SubjectKeyIdentifier issuerSubjectKeyIdentifier = new SubjectKeyIdentifier(DerEncodingRule.INSTANCE, new ByteBufferInput(skiDer));
                KeyIdentifier issuerKeyIdentifier = issuerSubjectKeyIdentifier.getKeyIdentifier();
                AuthorityKeyIdentifier althorityKeyIdent = new AuthorityKeyIdentifier(issuerKeyIdentifier, null, null);
                AuthorityKeyIdentifierExtension akiExtension = new AuthorityKeyIdentifierExtension(false, althorityKeyIdent);
                extensions.addExtension(akiExtension);
            }
        } catch (IOException ex) {
            // A decoding failure is only logged; the method carries on and returns extensions
            // without an authority key identifier.
            Logger.getLogger(OCSPUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
     }
     // Basic constraints are added after the key identifiers, carrying isCA as given.
     BasicConstraintsExtension basicConstraintsExtension = new BasicConstraintsExtension(true, isCA, null);
     extensions.addExtension(basicConstraintsExtension);    
    return extensions;
  }
    

}
