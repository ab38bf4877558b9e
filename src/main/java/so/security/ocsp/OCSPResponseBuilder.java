/*
 * Wraps a status and an optional basic OCSP response into an OCSP response, tagging the body with
 * the basic response type OID.
 */
package so.security.ocsp;

import java.security.cert.CertificateException;

import so.security.ocsp.asn1.BasicOCSPResponse;
import so.security.ocsp.asn1.OCSPResponse;
import so.security.ocsp.asn1.OCSPResponseStatus;
import so.security.ocsp.asn1.ResponseBytes;
import so.security.ocsp.asn1.ResponseTypeID;

public class OCSPResponseBuilder {
    public OCSPResponse build(OCSPResponseStatus.ResponseStatusEnum status, Object response) throws CertificateException {
        // With no body only the status is encoded. Any object other than a BasicOCSPResponse is
        // rejected with CertificateException.
        if (response == null) {
            return new OCSPResponse(new OCSPResponseStatus(status), null);
        } else if (response instanceof BasicOCSPResponse) {
            BasicOCSPResponse basicOCSPResp = (BasicOCSPResponse)response;
            ResponseTypeID respTypeID = new ResponseTypeID(ResponseTypeID.ID_PKIX_OCSP_BASIC_OID);
            ResponseBytes responseBytes = 
                    new ResponseBytes(respTypeID.getOID(), basicOCSPResp);
            return new OCSPResponse(new OCSPResponseStatus(status), responseBytes);
        }
        
        throw new CertificateException("unknown response object");
    }

}
