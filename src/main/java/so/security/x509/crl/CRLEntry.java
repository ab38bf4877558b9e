/*
 * Models one revoked-certificate entry of a CRL: a serial number, a revocation date and optional
 * entry extensions, which the reason, invalidity-date and certificate-issuer setters fill by
 * appending to one shared Extensions list. Equality and hashing use the serial alone, so a set of
 * entries holds at most one per serial. The entry becomes a RevokedCertificate only when
 * toRevokedCertificate is called, so edits made before that call appear in the output.
 */
package so.security.x509.crl;

import java.math.BigInteger;
import java.util.Date;

import so.security.x509.CRLReason;
import so.security.x509.CertificateIssuer;
import so.security.x509.CertificateSerialNumber;
import so.security.x509.Extension;
import so.security.x509.Extensions;
import so.security.x509.GeneralName;
import so.security.x509.GeneralNames;
import so.security.x509.InvalidityDate;
import so.security.x509.RevokedCertificate;
import so.security.x509.Time;
import so.security.x509.extensions.CRLReasonExtension;
import so.security.x509.extensions.CertificateIssuerExtension;
import so.security.x509.extensions.InvalidityDateExtension;

public class CRLEntry {

    private transient BigInteger certNumber;

    private transient Date revocationDate;

    private transient Extensions extensions;

    public CRLEntry(BigInteger certNumber, Date revocationDate) {
        this.certNumber = certNumber;
        this.revocationDate = revocationDate;
    }
    
    /**
     * The builder keeps entries in a HashSet located by this serial's hash, so set the serial
     * before the entry is added to a generator or builder.
     */
    public void setCertNumber(BigInteger certNumber) {
        this.certNumber = certNumber;
    }
    
    public void setRevocationDate(Date revocationDate) {
        this.revocationDate = revocationDate;
    }
    
    /**
     * Stores the given object itself, so later addExtension or setter calls append into the
     * caller's Extensions; passing null drops all entry extensions.
     */
    public void setExtensions(Extensions extensions) {
        this.extensions = extensions;
    }

    /**
     * The list is created lazily, so an entry with no extensions keeps null until the first one is
     * added.
     */
    public void addExtension(Extension ext) {
        if (extensions == null) {
            extensions = new Extensions();
        }
        extensions.addExtension(ext);
    }
    
    /**
     * Each setter below appends an extension, non-critical except the certificate issuer (RFC 5280
     * 5.3.3); calling one twice adds a second extension rather than replacing the first.
     */
    public void setReasonCode(CRLReason.ReasonCode reasonCode) {
        CRLReason crlReason = new CRLReason(reasonCode);
        CRLReasonExtension extension = new CRLReasonExtension(false, crlReason);
        addExtension(extension);
    }
    
    public void setInvalidityDate(Date date) {
        InvalidityDate invalidityDate = new InvalidityDate(date);
        InvalidityDateExtension extension = new InvalidityDateExtension(false, invalidityDate);
        addExtension(extension);
    }

    public void setCertificateIssuer(GeneralName[] issuerDN) {
        GeneralNames issuerNames = new GeneralNames(issuerDN);
        CertificateIssuer certIssuer = new CertificateIssuer(issuerNames);
        CertificateIssuerExtension extension = new CertificateIssuerExtension(true, certIssuer);
        addExtension(extension);
    }
    
    @Override
    public int hashCode() {
        int hash = 3;
        // Only the serial feeds the hash, matching equals; a null serial gives 59 * 3 + 0 = 177.
        hash = 59 * hash + (this.certNumber != null ? this.certNumber.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CRLEntry) {
            final CRLEntry other = (CRLEntry)obj;
            // Entries with the same serial are equal whatever their dates or extensions; two null
            // serials are equal through the reference check.
            if (this.certNumber == other.certNumber || (this.certNumber != null && this.certNumber.equals(other.certNumber))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the fields at call time; the builder calls this while assembling the TBS list, so
     * edits to an already added entry still count until then.
     */
    public RevokedCertificate toRevokedCertificate() {
        CertificateSerialNumber certSerialNumber = new CertificateSerialNumber(certNumber);
        Time revocationTime = new Time(revocationDate);
        return new RevokedCertificate(certSerialNumber, revocationTime, extensions);
    }
}
