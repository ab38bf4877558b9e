/*
 * Adapts an OutputStream to Output: byte and array writes go straight to the stream, while
 * ByteBuffer writes are copied through a fixed scratch array. It cannot hand back written bytes,
 * so getByteBuffer throws, and makeNew ignores its arguments and returns a fresh in-memory
 * ByteBufferOutputStream.
 */
package so.security.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class StreamOutput implements Output {

    private final OutputStream out;
    /**
     * Reused by every ByteBuffer write on this instance, so each copy to the stream is at most 512
     * bytes.
     */
    private final byte[] buffer = new byte[512];
    
    public StreamOutput(OutputStream out) {
        this.out = out;
    }
    
    @Override
    public Output makeNew(ASN1EncodingRule encodingRule, boolean inlcudeTag, boolean includeLen) throws IOException {
        return new ByteBufferOutputStream();
    }

    @Override
    public ByteBuffer getByteBuffer() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void write(byte b) throws IOException {
        out.write(b & 0xFF);
    }

    @Override
    public void write(byte[] buf) throws IOException {
        out.write(buf);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        out.write(buf, off, len);
    }

    @Override
    public void write(ByteBuffer buf) throws IOException {
        // Drains the buffer from its position to its limit, advancing it as it goes; 1200
        // remaining bytes go out as 512, 512 and 176.
        for (int rem = buf.remaining(); rem > 0; rem = buf.remaining()) {
            int len = rem < buffer.length ? rem : buffer.length;
            buf.get(buffer, 0, len);
            out.write(buffer, 0, len);
        }
    }
    
}
