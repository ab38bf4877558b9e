/*
 * Assembles and signs an X.509 CRL: the constructors and the add and set methods feed issuer,
 * update times, revoked entries and CRL extensions into a TBSCertListBuilder, and the generate
 * methods turn that into a DER-encoded CertificateList. The TBS part is built on the first call to
 * getTBSCertList, getRawCRL or any generateCRL, and then reused, so every entry and extension must
 * be added before that. Signing is either done here with a private key through
 * java.security.Signature, or done elsewhere over the bytes from getRawCRL and passed back through
 * generateCRL(byte[]).
 */
package so.security.x509.crl;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.security.x509.AccessDescription;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.AuthorityInfoAccessSyntax;
import so.security.x509.AuthorityKeyIdentifier;
import so.security.x509.BaseCRLNumber;
import so.security.x509.CRLDistributionPoints;
import so.security.x509.CRLNumber;
import so.security.x509.CertificateList;
import so.security.x509.DistributionPoint;
import so.security.x509.DistributionPointName;
import so.security.x509.Extension;
import so.security.x509.Extensions;
import so.security.x509.GeneralName;
import so.security.x509.GeneralNames;
import so.security.x509.IssuingDistributionPoint;
import so.security.x509.KeyIdentifier;
import so.security.x509.Name;
import so.security.x509.ReasonFlags;
import so.security.x509.TBSCertList;
import so.security.x509.Time;
import so.security.x509.extensions.AuthorityInfoAccessSyntaxExtension;
import so.security.x509.extensions.AuthorityKeyIdentifierExtension;
import so.security.x509.extensions.CRLNumberExtension;
import so.security.x509.extensions.DeltaCRLIndicatorExtension;
import so.security.x509.extensions.FreshestCRLExtension;
import so.security.x509.extensions.IssuerAltNameExtension;
import so.security.x509.extensions.IssuingDistributionPointExtension;
import so.util.StringUtil;

import sun.security.x509.X500Name;

public class CRLGenerator {

    /**
     * Holds all pending CRL content; entries and extensions added here reach the output only
     * through the TBS list built from it.
     */
    private final transient TBSCertListBuilder tbsBuilder;

    /**
     * Cached build result, the only TBS source the generate methods read, so builder changes stop
     * mattering once it is set.
     */
    private transient TBSCertList tbsCertList;

    public CRLGenerator(String algorithm, 
                        X500Name issuer, 
                        Date thisUpdate, 
                        Date nextUpdate) throws NoSuchAlgorithmException, ParseException {
        // This identifier supplies both the algorithm recorded in the TBS list and, through
        // getName, the JCA name used when signing, so the two agree.
        AlgorithmIdentifier algId = AlgorithmIdentifier.get(algorithm);
        tbsBuilder = new TBSCertListBuilder(algId);
        // Converts the JDK X500Name into the library's Name through its RFC 1779 string, which is
        // where the ParseException can come from.
        tbsBuilder.setIssuer(issuer);
        tbsBuilder.setThisUpdate(thisUpdate);
        tbsBuilder.setNextUpdate(nextUpdate);
    }

    public CRLGenerator(AlgorithmIdentifier signatureAlgorithm,
                        Name issuer,
                        Time thisUpdate,
                        Time nextUpdate,
                        Extensions extensions) {
        this.tbsBuilder = new TBSCertListBuilder(signatureAlgorithm);
        tbsBuilder.setIssuer(issuer);
        tbsBuilder.setThisUpdate(thisUpdate);
        tbsBuilder.setNextUpdate(nextUpdate);
        // Keeps the passed Extensions object itself; later set and add methods on this generator
        // append into it, so the caller's object changes too.
        tbsBuilder.setExtensions(extensions);
    }

    public void generateCRL(PrivateKey privateKey, 
                            OutputStream crlOutput) throws CertificateException,
                                                           NoSuchAlgorithmException, 
                                                           InvalidKeyException, 
                                                           SignatureException, 
                                                           IOException {
        CertificateList crl = generateCRLInternal(privateKey);
        crl.derEncode(crlOutput);
    }
    
    public byte[] generateCRL(PrivateKey privateKey) throws CertificateException,
                                                             NoSuchAlgorithmException, 
                                                             InvalidKeyException, 
                                                             SignatureException, 
                                                             IOException {
        CertificateList crl = generateCRLInternal(privateKey);
        return crl.derEncode();
    }

    private CertificateList generateCRLInternal(PrivateKey privateKey) throws CertificateException,
                                                             NoSuchAlgorithmException, 
                                                             InvalidKeyException, 
                                                             SignatureException, 
                                                             IOException {
        TBSCertList tbsCertListInternal = getTBSCertList();
        // The JCA algorithm name comes from the same identifier embedded in the TBS list, so the
        // signature matches the algorithm the CRL declares.
        Signature signatureEngine = Signature.getInstance(tbsBuilder.getAlgorithmIdentifier().getName());
        signatureEngine.initSign(privateKey);
        // The signature covers the DER encoding of the TBS list exactly as it is embedded
        // afterwards, which is what a verifier recomputes.
        signatureEngine.update(tbsCertListInternal.derEncode());
        byte[] signature = signatureEngine.sign();
        // The outer signature algorithm is taken from the TBS list's own signature field, so both
        // copies of the algorithm identifier are identical, as X.509 requires.
        return new CertificateList(tbsCertListInternal, tbsCertListInternal.getSignature(), signature);
    }
    
    /**
     * Completes a CRL signed outside this class: the caller signs the bytes from getRawCRL with
     * the configured algorithm and passes the raw signature value here. Both calls use the same
     * cached TBS list, so the signed bytes and the embedded ones match.
     */
    public byte[] generateCRL(byte[] signature) throws IOException, CertificateException {
        TBSCertList tbsCertListInternal = getTBSCertList();
        CertificateList crl = new CertificateList(tbsCertListInternal, tbsCertListInternal.getSignature(), signature);
        return crl.derEncode();
    }

    /**
     * Returns the unsigned DER TBS list, the exact input to sign for generateCRL(byte[]).
     */
    public byte[] getRawCRL() throws IOException, CertificateException {
        TBSCertList rawCRL = getTBSCertList();
        return rawCRL != null ? rawCRL.derEncode() : null;
    }

    // Built once on first use; later changes to the builder are not reflected.
    public TBSCertList getTBSCertList() throws CertificateException {
        if (tbsCertList == null) {
            tbsCertList = tbsBuilder.buildTBSCertList();
        }
        return tbsCertList;
    }

    public String getSignatureAlgorithm() {
        return tbsBuilder.getAlgorithmIdentifier().getName();
    }
    
    /**
     * Entries sit in a HashSet keyed by serial, so if one with this serial was already added the
     * new entry is discarded, yet it is still returned and changes to it do not reach the CRL.
     */
    public CRLEntry addCertificate(BigInteger certNumber, Date revocationDate, Extensions extensions) {
        CRLEntry crlEntry = new CRLEntry(certNumber, revocationDate);
        // Null leaves the entry's extensions null; its reason and other setters can still add some
        // later, before the TBS list is built.
        if (extensions != null) {
            crlEntry.setExtensions(extensions);
        }
        tbsBuilder.addCRLEntry(crlEntry);
        return crlEntry;
    }

    /**
     * The entry is held by reference, so setters called on it afterwards still count up to the
     * first build of the TBS list.
     */
    public void addCertificate(CRLEntry crlEntry) {
        tbsBuilder.addCRLEntry(crlEntry);
    }

    /**
     * Appends rather than replaces, like every set method below; calling one twice puts the
     * extension in the CRL twice.
     */
    public void addExtension(Extension extension) {
        tbsBuilder.addExtension(extension);
    }

    public void setAuthorityKeyIdentifier(PublicKey publicKey) {
        // The identifier bytes are the key's whole encoding from getEncoded, for an X.509 public
        // key its SubjectPublicKeyInfo; no hash is taken.
        KeyIdentifier keyIdentifier = new KeyIdentifier(publicKey.getEncoded());
        // Only the key identifier is filled; the issuer-name and serial-number fields of the
        // extension stay null.
        AuthorityKeyIdentifier authorityKey = new AuthorityKeyIdentifier(keyIdentifier, null, null);
        boolean isCritical = false;
        AuthorityKeyIdentifierExtension extension = new AuthorityKeyIdentifierExtension(isCritical, authorityKey);
        tbsBuilder.addExtension(extension);
    }

    public void setIssuerAlternativeName(String email, String domain, byte[] ipAddress, String URI) throws IOException {
        // Names are appended in a fixed order, email, DNS name, IP address, URI, and an argument
        // is skipped when it is empty.
        List<GeneralName> namesList = new ArrayList<GeneralName>();
        if (!StringUtil.isEmptyString(email)) {
            GeneralName emailName = new GeneralName(new GeneralName.RFC822NameGName(email));
            namesList.add(emailName);
        }
        if (!StringUtil.isEmptyString(domain)) {
            GeneralName domainName = new GeneralName(new GeneralName.DNSNameGName(domain));
            namesList.add(domainName);
        }
        if (ipAddress != null && ipAddress.length > 0) {
            GeneralName ipName = new GeneralName(new GeneralName.IPAddressGName(ipAddress));
            namesList.add(ipName);
        }
        if (!StringUtil.isEmptyString(URI)) {
            GeneralName domainName = new GeneralName(new GeneralName.UniformResourceIdentifierGName(URI));
            namesList.add(domainName);
        }
        // If every argument was skipped, the extension is still added, with an empty name list.
        GeneralNames names = new GeneralNames(namesList.toArray(new GeneralName[namesList.size()]));
        IssuerAltNameExtension extension = new IssuerAltNameExtension(false, names);
        tbsBuilder.addExtension(extension);
    }

    public void setCRLNumber(BigInteger crlNumber) {
        CRLNumber crlNumberObj = new CRLNumber(crlNumber);
        CRLNumberExtension extension = new CRLNumberExtension(false, crlNumberObj);
        tbsBuilder.addExtension(extension);
    }

    /**
     * Marks this CRL as a delta against the full CRL numbered baseCRLNumber; the extension is
     * critical, so a relying party that does not understand it must reject the CRL rather than
     * treat it as complete.
     */
    public void setAsDelta(BigInteger baseCRLNumber) {
        CRLNumber crlNumber = new CRLNumber(baseCRLNumber);
        BaseCRLNumber baseCRLNumberObj = new BaseCRLNumber(crlNumber);
        DeltaCRLIndicatorExtension extension = new DeltaCRLIndicatorExtension(true, baseCRLNumberObj);
        tbsBuilder.addExtension(extension);
    }
    
    public void setIssuingDistributionPoint(DistributionPointName dpName, 
                                            boolean onlyContainsUserCerts, 
                                            boolean onlyContainsCACerts, 
                                            boolean[] reasonFlags, 
                                            boolean indirectCRL, 
                                            boolean onlyContainsAttributeCerts) {
        // An empty flag array is treated like null, so onlySomeReasons is left out and the CRL
        // covers all reasons.
        ReasonFlags onlySomeReasons = null;
        if (reasonFlags != null && reasonFlags.length > 0) {
            onlySomeReasons = new ReasonFlags(reasonFlags);
        }
        IssuingDistributionPoint issuingDP = new IssuingDistributionPoint(dpName, 
                                                                          onlyContainsUserCerts, 
                                                                          onlyContainsCACerts, 
                                                                          onlySomeReasons, 
                                                                          indirectCRL,
                                                                          onlyContainsAttributeCerts);
        // Critical, as RFC 5280 requires for this extension, since it narrows which certificates
        // the CRL covers.
        IssuingDistributionPointExtension extension = new IssuingDistributionPointExtension(true, issuingDP);
        tbsBuilder.addExtension(extension);
    }

    public void setDeltaDP(DistributionPoint[] dps) {
        // Null or empty input adds nothing; otherwise the points become a freshest-CRL extension
        // telling clients where delta CRLs are found.
        if (dps != null && dps.length > 0) {
            CRLDistributionPoints crlDP = new CRLDistributionPoints(dps); 
            FreshestCRLExtension extension = new FreshestCRLExtension(false, crlDP);
            tbsBuilder.addExtension(extension);
        }
    }

    public void setAuthorityInfoAccess(AccessDescription[] accesDescriptions) throws CertificateException {
        // Every description is checked before anything is added, so a single non-caIssuers entry
        // throws and leaves the extensions unchanged; null or empty input adds nothing.
        if (accesDescriptions != null && accesDescriptions.length > 0) {
            for (AccessDescription accesDescription : accesDescriptions) {
                if (accesDescription.getAccessMethod() != AccessDescription.AccessMethod.CA_ISSUER) {
                    throw new CertificateException("Error: only access method type 'id-ad-caIssuers' is allowed into this extension.");
                }
            }
            AuthorityInfoAccessSyntax authorityInfoAccess = new AuthorityInfoAccessSyntax(accesDescriptions);
            AuthorityInfoAccessSyntaxExtension extension = new AuthorityInfoAccessSyntaxExtension(false, authorityInfoAccess);
            tbsBuilder.addExtension(extension);
        }
    }
}
