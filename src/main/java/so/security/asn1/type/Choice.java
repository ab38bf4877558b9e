/*
 * Contract for choice-like types to test whether an incoming tag matches one of their
 * alternatives.
 */
package so.security.asn1.type;

import so.security.asn1.ASN1Type;

public interface Choice {
    
    public boolean isReplaceTAG();
    
    public boolean contains(ASN1Type.Type type);
    
}
