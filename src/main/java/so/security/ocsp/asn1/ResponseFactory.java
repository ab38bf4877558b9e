package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1Object;
import so.security.asn1.ASN1Value;
import so.security.asn1.OID;

/**
 * This class create a {@link Response} from the response type {@link OID} and 
 * the {@link ASN1Object}.
 */
public final class ResponseFactory {
    /** The singleton instance. */
    private static final ResponseFactory INSTANCE = new ResponseFactory();

    /**
     * Get the singleton instance.
     * 
     * @return The singleton instance.
     */
    public static ResponseFactory getInstance() {
        return INSTANCE;
    }

    /** The constructor. */
    private ResponseFactory() {
    }
    
    /**
     * Decode a {@link Response}. If the {@link OID} is not associated with any 
     * {@link Response}, null is returned.
     * 
     * @param responseTypeID The {@link OID} response type.
     * @param raw The raw object to decode.
     * @return The decoded {@link Response}, or null if the response type is unknown.
     * @throws IOException The OID is missing or an error occurred decoding the object.
     */
    public Response decode(final OID responseTypeID,  final ASN1Object raw) throws IOException  {
        // A missing OID throws, while an unknown OID gives null, so callers can tell the two cases
        // apart.
        if(responseTypeID == null) {
            throw new IOException("Missing OID");
        }
        Response value = null;
        // Only the basic OCSP response type is recognised; for every other OID, value stays null.
        if(responseTypeID.equals(ResponseTypeID.ID_PKIX_OCSP_BASIC_OID)) {
            // Any error while decoding raw as a BasicOCSPResponse reaches the caller as an
            // IOException.
            ASN1Value<? extends Response> asnv = raw.decode(BasicOCSPResponse.BASIC_OCSP_RESPONSE_TYPE);
            value = asnv.getValue();
        } 
        return value;
    }
}
