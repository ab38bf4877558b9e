/*
 * Collects the fields of a CRL's to-be-signed part, namely signature algorithm, issuer, update
 * times, extensions and revoked entries, and produces a TBSCertList in buildTBSCertList. Setters
 * may be called in any order; issuer and algorithm must be set before building, while thisUpdate
 * defaults to construction time and nextUpdate and extensions default to absent. Revoked entries
 * are converted from CRLEntry objects only at build time.
 */
package so.security.x509.crl;

import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import so.security.x509.AlgorithmIdentifier;
import so.security.x509.Extension;
import so.security.x509.Extensions;
import so.security.x509.Name;
import so.security.x509.RevokedCertificate;
import so.security.x509.TBSCertList;
import so.security.x509.Time;
import so.security.x509.Version;

import sun.security.x509.X500Name;

public class TBSCertListBuilder {

    private int version = 1;

    private AlgorithmIdentifier algorithmIdentifier;

    private Name issuer;

    private Time thisUpdate;

    private Time nextUpdate = null;

    private Extensions extensions = null;

    /**
     * A HashSet, so entries with equal serials collapse to the first one added, and output order
     * follows hash iteration, not insertion order.
     */
    private Set<CRLEntry> certEntries = new HashSet<CRLEntry>();

    public TBSCertListBuilder(AlgorithmIdentifier algorithmIdentifier) {
        this.algorithmIdentifier = algorithmIdentifier;
        // Defaults thisUpdate to the construction time, so building without setting it still
        // yields a date.
        thisUpdate = new Time(new Date());
    }

    public AlgorithmIdentifier getAlgorithmIdentifier() {
        return this.algorithmIdentifier;
    }

    public void setIssuer(X500Name issuer) throws ParseException {
        // Round-trips the name through its RFC 1779 string; if Name.createRFC1779 rejects it, the
        // call ends with ParseException and the previous issuer stays.
        this.issuer = Name.createRFC1779(issuer.getRFC1779Name());
    }

    public void setIssuer(Name issuer) {
        this.issuer = issuer;
    }

    public void setThisUpdate(Date thisUpdate) {
        this.thisUpdate = new Time(thisUpdate);
    }

    public void setNextUpdate(Date nextUpdate) {
        this.nextUpdate = new Time(nextUpdate);
    }

    public void setThisUpdate(Time thisUpdate) {
        this.thisUpdate = thisUpdate;
    }

    public void setNextUpdate(Time nextUpdate) {
        this.nextUpdate = nextUpdate;
    }

    public TBSCertList buildTBSCertList() throws CertificateException {
        // Both checks run at build time rather than in the setters, so the builder may be filled
        // in any order.
        if (issuer == null) {
            throw new CertificateException("Issuer cannot be null!");
        }
        if (algorithmIdentifier == null) {
            throw new CertificateException("Signature algorithm is not defined!");
        }
        return new TBSCertList(new Version(1), algorithmIdentifier, issuer, thisUpdate, nextUpdate, getRevokedCertificates(), extensions);
    }

    /**
     * Method for setting the extensions. The function will replace all extensions by the submitted one.
     * @param extensions Extensions object. If its null, null will be set.
     */
    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }

    /**
     * Method for adding another extension to the CRL
     * @param ext - Extension object to be added
     */
    public void addExtension(Extension ext) {
        if (extensions == null) {
            extensions = new Extensions();
        }
        extensions.addExtension(ext);
    }

    public void addCRLEntry(CRLEntry crlEntry) {
        certEntries.add(crlEntry);
    }

    public RevokedCertificate[] getRevokedCertificates() {
        RevokedCertificate[] result;
        // With no entries the result is a zero-length array rather than null.
        if (certEntries != null && certEntries.size() > 0) {
            result = new RevokedCertificate[certEntries.size()];
            int index = 0;
            for (CRLEntry certEntry : certEntries) {
                // Each entry is converted now, so it reflects any setters called on it after
                // addCRLEntry.
                result[index++] = certEntry.toRevokedCertificate();
            }
        } else {
            result = new RevokedCertificate[0];
        }
        return result;
    }
}
