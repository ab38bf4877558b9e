package so.security.ocsp.asn1;

import java.io.IOException;

import so.security.asn1.ASN1EncodingRule;
import so.security.asn1.OID;

/**
 * This interface refer to the ASN.1 type Response.
 */
public interface Response {

    /**
     * Check if the OID is compatible with this response.
     * 
     * @param oid The OID.
     * @return true if the object is compatible, false otherwise.
     */
    public boolean isCompatible(final OID oid);
    
    /**
     * Encode the full object. The byte array will be prefixed with the
     * identification (tag) and the length of the data. The method return a 
     * standalone byte array.
     * 
     * @param encodingRule The {@link ASN1EncodingRule} to use.
     * @throws IOException An I/O error occurred.
     * @return The byte array.
     */
    public byte[] encode(final ASN1EncodingRule encodingRule)  throws IOException ;
 
}
