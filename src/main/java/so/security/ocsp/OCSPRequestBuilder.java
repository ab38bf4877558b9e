/*
 * Accumulates per-certificate requests plus an optional requestor name and request-wide
 * extensions, then assembles them into an OCSP request. build with a signing algorithm signs the
 * request with the given key and chain and requires a requestor name; the no-argument build
 * produces an unsigned request. Entries are kept across builds, so each later build includes them
 * again.
 */
package so.security.ocsp;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import so.security.ocsp.asn1.CertID;
import so.security.ocsp.asn1.OCSPRequest;
import so.security.ocsp.asn1.Request;
import so.security.ocsp.asn1.RequestSequence;
import so.security.ocsp.asn1.TBSRequest;
import so.security.ocsp.asn1.Version;
import so.security.x509.Extensions;
import so.security.x509.GeneralName;
import so.security.x509.Name;

public class OCSPRequestBuilder {
    private class RequestObject {
        CertID certId;
        Extensions extensions;

        public RequestObject(CertID certId, Extensions extensions) {
            this.certId = certId;
            this.extensions = extensions;
        }

        public Request toRequest() {
            return new Request(certId, extensions);
        }
    }

    /**
     * Holds the Request objects directly, in the order added.
     */
    private final List<Request> list = new ArrayList();
    private GeneralName requestorName = null;
    private Extensions requestExtensions = null;

    public void addRequest(CertID certId) {
        list.add(new Request(certId, null));
    }

    public void addRequest(CertID certId, Extensions singleRequestExtensions) {
        list.add(new Request(certId, singleRequestExtensions));
    }

    /**
     * Wraps the Name as a directory-name GeneralName, replacing any earlier requestor name.
     */
    public void setRequestorName(Name requestorName) {
        this.requestorName = new GeneralName(new GeneralName.DirectoryNameGName(requestorName));
    }

    public void setRequestorName(GeneralName requestorName) {
        this.requestorName = requestorName;
    }

    public void setRequestExtensions(Extensions requestExtensions) {
        this.requestExtensions = requestExtensions;
    }

    public OCSPRequest build(String signingAlgorithm, PrivateKey key, X509Certificate[] chain)
            throws NoSuchProviderException, CertificateException, IOException, NoSuchAlgorithmException,
            InvalidKeyException, SignatureException {
        // The request sequence is a snapshot of the list at this moment.
        RequestSequence requests = new RequestSequence(list.toArray(new Request[list.size()]));
        TBSRequest tbsReq = new TBSRequest(Version.VERSION_1, requestorName, requests, requestExtensions);
        OCSPRequest request = new OCSPRequest(tbsReq);
        // A null algorithm skips signing and leaves key and chain unused. Otherwise a missing
        // requestor name fails the build before signing.
        if (signingAlgorithm != null) {
            if (requestorName == null) {
                throw new CertificateException(
                        "requestorName must be specified if request is " + "signed.");
            }
            request.sign(key, chain, signingAlgorithm);
        }
        return request;
    }

    /**
     * Passes nulls so no signature is made, and turns a NoSuchProviderException into a
     * CertificateException carrying it as cause.
     */
    public OCSPRequest build() throws NoSuchProviderException, CertificateException,
            IOException, NoSuchAlgorithmException, InvalidKeyException, SignatureException {
        try {
            return build(null, null, null);
        } catch (NoSuchProviderException e) {
            throw new CertificateException("no provider! - " + e, e);
        }
    }
}
