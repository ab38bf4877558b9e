/*
 * Collects per-certificate status entries and turns them into a signed basic OCSP response. Each
 * addResponse call records one entry, stamped with the current time unless a thisUpdate is given.
 * build converts the entries in insertion order into a ResponseData with the responder ID and any
 * response extensions, signs its DER encoding with the given private key, and attaches the
 * certificate chain. The list is never cleared, so a second build reuses every entry added so far.
 */
package so.security.ocsp;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.security.asn1.ByteBufferInput;
import so.security.ocsp.asn1.BasicOCSPResponse;
import so.security.ocsp.asn1.CertID;
import so.security.ocsp.asn1.CertStatus;
import so.security.ocsp.asn1.CertificateSequence;
import so.security.ocsp.asn1.ResponderID;
import so.security.ocsp.asn1.ResponseData;
import so.security.ocsp.asn1.ResponseSequence;
import so.security.ocsp.asn1.SingleResponse;
import so.security.ocsp.asn1.Version;
import so.security.x509.AlgorithmIdentifier;
import so.security.x509.Certificate;
import so.security.x509.Extensions;
import so.security.x509.SubjectPublicKeyInfo;

public class BasicOCSPResponseBuilder {

    /**
     * Holds one entry until build time. The status is copied into a new CertStatus built from its
     * inner status.
     */
    private class ResponseObject {
        private final CertID certId;  // (current) serial and issuer ID

        private final Date thisUpdate;   // this update date
        private final Date nextUpdate;   // next update date
        private final CertStatus certStatus ;
        private final Extensions extensions;  // any single response extensions

        public ResponseObject(CertID certId, CertStatus.AbstractInnerCertStatus certStatus, Date thisUpdate, 
                Date nextUpdate, Extensions extensions) {
            this.certId = certId;
            this.thisUpdate = thisUpdate;
            this.nextUpdate = nextUpdate;
            this.extensions = extensions;
            // A null inner status yields a CertStatus from its no-argument constructor.
            if (certStatus == null) {
                this.certStatus = new CertStatus();
            } 
            else {
                this.certStatus = new CertStatus(certStatus);
            }
        }


        public SingleResponse toResponse() {
            return new SingleResponse(certId, certStatus, thisUpdate, nextUpdate, extensions);
        }
    }
    
    /**
     * Insertion order here is the order of the single responses in the result.
     */
    private final List <ResponseObject> list = new ArrayList<>();
    private Extensions responseExtensions = null;
    private final ResponderID responderID;

    public BasicOCSPResponseBuilder(ResponderID responderID) {
        this.responderID = responderID;
    }

    /**
     * The responder is identified by its key hash: the SHA-1 of the subjectPublicKey BIT STRING
     * contents (RFC 6960 4.2.1).
     */
    public BasicOCSPResponseBuilder(PublicKey key) {
        // An IOException from reading the key as a SubjectPublicKeyInfo is rethrown unchecked, so
        // the constructor declares no checked exception.
        try {
            byte[] keyHash = OCSPUtil.sha1(new SubjectPublicKeyInfo(key).getPublicKey());
            responderID = new ResponderID(new ResponderID.ByKey(keyHash));
        } catch (IOException e) {
            throw new IllegalArgumentException("public key is not a SubjectPublicKeyInfo", e);
        }
    }

    /**
     * thisUpdate is the time of this call and nextUpdate is left null; a null certStatus throws
     * NullPointerException.
     */
    public void addResponse(CertID certID, CertStatus certStatus) {
        list.add(new ResponseObject(certID, certStatus.getInnerStatus(), new Date(), null, null));
    }
    
    public void addResponse(CertID certID, CertStatus certStatus, Extensions singleExtensions) {
        list.add(new ResponseObject(certID, certStatus.getInnerStatus(), new Date(), null, singleExtensions));
    }

    public void addResponse(CertID certID, CertStatus certStatus, Date nextUpdate, Extensions singleExtensions) {
        list.add(new ResponseObject(certID, certStatus.getInnerStatus(), new Date(), nextUpdate, singleExtensions));
    }

    public void addResponse(CertID certID, CertStatus certStatus, Date thisUpdate, Date nextUpdate, Extensions singleExtensions) {
        list.add(new ResponseObject(certID, certStatus.getInnerStatus(), thisUpdate, nextUpdate, singleExtensions));
    }

    
    public void setResponseExtensions(Extensions responseExtensions) {
        this.responseExtensions = responseExtensions;
    }


    /**
     * The same name selects both the AlgorithmIdentifier placed in the response and the Signature
     * instance. provider may be null for the default lookup.
     */
    private BasicOCSPResponse buildResponse(String signatureName, PrivateKey key, X509Certificate[] chain, Date producedAt, String provider) throws NoSuchProviderException, NoSuchAlgorithmException, GeneralSecurityException, IOException {
        AlgorithmIdentifier signingAlgorithm = AlgorithmIdentifier.get(signatureName);
 	List<SingleResponse> responsesList = new ArrayList<>();
        for(ResponseObject response: list) {
            responsesList.add(response.toResponse());
        }
        ResponseSequence       responses = new ResponseSequence(responsesList.toArray(new SingleResponse[responsesList.size()]));
        ResponseData           tbsResp = new ResponseData(Version.VERSION_1, responderID, producedAt, responses, responseExtensions);
        Signature sig = OCSPUtil.createSignatureInstance(signatureName, provider);
	sig.initSign(key);
	// The signature covers only the DER-encoded ResponseData, so the certificates attached below
	// are not signed by it.
	sig.update(tbsResp.derEncode());
	byte[] bitSig = sig.sign();
        //convert chain
        Certificate[] certificates = new Certificate[chain.length];
        for (int i = 0; i< certificates.length; i++) {
            certificates[i] = new Certificate(new ByteBufferInput(chain[i].getEncoded()));
        }
        CertificateSequence certsSeq = new CertificateSequence(certificates);
	return new BasicOCSPResponse(tbsResp, signingAlgorithm, bitSig, certsSeq);            
    }
    
    public BasicOCSPResponse build(String signingAlgorithm, PrivateKey key, X509Certificate[] chain, Date producedAt, String provider) throws Exception
    {
        // A null name is rejected here, before any entry is converted or signed.
        if (signingAlgorithm == null)
        {
            throw new IllegalArgumentException("no signing algorithm specified");
        }
        return buildResponse(signingAlgorithm, key, chain, producedAt, provider);
    }
    
}
