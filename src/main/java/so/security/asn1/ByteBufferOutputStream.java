/*
 * Collects written bytes in memory as both an Output and an OutputStream, appending into a
 * ByteBuffer that is replaced by a larger one when a write needs more room.
 */
package so.security.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ByteBufferOutputStream extends OutputStream implements Output {
	private ByteBuffer buf;

	public ByteBufferOutputStream() {
		this(32);
	}

	public ByteBufferOutputStream(int size) {
		buf = ByteBuffer.allocate(size);
	}

	@Override
	public Output makeNew(ASN1EncodingRule encodingRule, boolean inlcudeTag,
			boolean includeLen) throws IOException {
		// Ignores its arguments and returns a fresh empty stream.
		return new ByteBufferOutputStream();
	}

	@Override
	public ByteBuffer getByteBuffer() {
		// A flipped duplicate lets the caller see the written bytes while this buffer's write
		// position stays put.
		ByteBuffer rval = buf.duplicate();
		rval.flip();
		return rval;
	}

	public byte[] toByteArray() {
		buf.flip();
		byte[] rval = new byte[buf.remaining()];
		buf.get(rval);
		// Reading leaves position back at the end of the data; restoring the limit lets writing
		// continue.
		buf.limit(buf.capacity());
		return rval;
	}

	private void ensureSpace(int needed) {
		if( needed > buf.remaining() )
			grow(buf.position() + needed);
	}

	private void grow(int minCapacity) {
		buf.flip();
		// After flip, remaining is the count written so far; with 32 written and 1 more needed,
		// minCapacity is 33 and the new size is 64.
		int oldCapacity = buf.remaining();
		int newCapacity = oldCapacity << 1;
		if( newCapacity - minCapacity < 0 )
			newCapacity = minCapacity;
		if( newCapacity < 0 ) {
			if( minCapacity < 0 )
				throw new OutOfMemoryError();
			newCapacity = Integer.MAX_VALUE;
		}
		ByteBuffer newBuf = ByteBuffer.allocate(newCapacity);

		newBuf.put(buf);
		buf = newBuf;
	}

	@Override
	public void write(int b) throws IOException {
		put(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		put(b, off, len);
	}

	public void put(int b) {
		ensureSpace(1);
		buf.put((byte) b);
	}

	public void put(byte[] b, int off, int len) {
		if( off < 0 || off > b.length || len < 0 || off + len - b.length > 0 )
			throw new IndexOutOfBoundsException();

		ensureSpace(len);
		buf.put(b, off, len);
	}

	public void put(byte[] b) {
		put(b, 0, b.length);
	}

	public void put(ByteBuffer buf) throws IOException {
		ensureSpace(buf.remaining());
		this.buf.put(buf);
	}


	@Override
	public void write(byte b) throws IOException {
		// Masks to 0..255 for the int path, and put narrows it back to a byte.
		write(b & 0xFF);
	}

	@Override
	public void write(ByteBuffer buf) throws IOException {
		put(buf);
	}


}
