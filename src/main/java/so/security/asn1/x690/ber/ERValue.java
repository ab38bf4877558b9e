/*
 * Contract shared by the BER codec classes: T is the ASN.1 type descriptor and V is the Java value
 * that is decoded from an Input or written by put to an Output. The int overloads take an extra
 * length, which BerString and BerTagged fill with ctx.available().
 */
package so.security.asn1.x690.ber;

import java.io.IOException;

import so.security.asn1.ASN1Type;
import so.security.asn1.Input;
import so.security.asn1.Output;

public interface ERValue<T extends ASN1Type, V> {


     V getContent(BerEncodingRule ber, Input in, T param) throws IOException;
     V peekContent(BerEncodingRule ber, Input in, T param) throws IOException;

    
     V getContent(BerEncodingRule ber, Input in, int len, T param) throws IOException;

    
     V peekContent(BerEncodingRule ber, Input in, int len, T param) throws IOException;

    
     V get(BerEncodingRule ber, Input in, T param) throws IOException;

     V read(BerEncodingRule ber, Input in, T param) throws IOException;

    
     void put(BerEncodingRule ber, Output out, T type, V value) throws IOException;
}
