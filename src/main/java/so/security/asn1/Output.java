/*
 * Byte sink for encoders, accepting single bytes, array slices and ByteBuffers; makeNew asks for
 * another sink given an encoding rule and tag and length flags, and getByteBuffer exposes written
 * bytes where an implementation supports it.
 */
package so.security.asn1;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The Output is sink for write elements and objects.
 */
public interface Output {

    Output makeNew(ASN1EncodingRule encodingRule, boolean inlcudeTag, boolean includeLen) throws IOException;
    
    ByteBuffer getByteBuffer() throws IOException;
    
    void write(byte b) throws IOException;
    
    void write(byte[] buf) throws IOException;
    
    void write(byte[] buf, int off, int len) throws IOException;
    
    void write(ByteBuffer buf) throws IOException;
    
}
