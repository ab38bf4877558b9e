/*
 * Reads from a ByteBuffer, using its position as the read cursor. A stack of saved positions
 * allows backtracking, and bounded sub-inputs share the same bytes.
 */
package so.security.asn1;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Deque;
import java.util.LinkedList;

public class ByteBufferInput implements Input {
	private final ByteBuffer buf;
	private final Deque<Integer> marks = new LinkedList<Integer>();
	/**
	 * Position at construction; reset rewinds here, and toString reports progress relative to it.
	 */
	private final int startPos;

	public ByteBufferInput(byte[] array) {
		this(ByteBuffer.wrap(array));
	}

	public ByteBufferInput(ByteBuffer buf) {
		this.buf = buf;
		startPos = buf.position();
	}

	@Override
	public String toString() {
		return "IN " + (buf.position() - startPos) + " / "
				+ (buf.limit() - startPos);
	}

	@Override
	public void encodeTo(Output out) throws IOException {
		out.write(buf);
	}

	@Override
	public int available() throws IOException {
		return buf.remaining();
	}



	/**
	 * Negative counts skip nothing; counts past the end stop at the limit and return how many
	 * bytes were actually skipped.
	 */
	public int skip(int lenByte) throws IOException {
		if( lenByte < 0 )
			return 0;

		int rem = buf.remaining();
		if( rem == 0 )
			return 0;
		if( rem <= lenByte ) {
			buf.position(buf.limit());
			return rem;
		} else {
			buf.position(buf.position() + lenByte);
			return lenByte;
		}
	}

	/**
	 * Fails with IOException instead of the buffer's own underflow exception.
	 */
	private void checkSpace(int needed) throws IOException {
		if( buf.remaining() < needed )
			throw new IOException("Cannot read bytes " + needed + " there is " + buf.remaining());
	}

	@Override
	public byte get() throws IOException {
		checkSpace(1);
		return buf.get();
	}

	@Override
	public void get(byte[] bytes) throws IOException {
		checkSpace(bytes.length);
		buf.get(bytes);
	}

	@Override
	public void get(byte[] bytes, int off, int len) throws IOException {
		checkSpace(len);
		buf.get(bytes, off, len);
	}


	@Override
	public int get(ByteBuffer buf) throws IOException {
		int srcrem = this.buf.remaining();
		int destrem = buf.remaining();

		// Copies no more than the destination can take by lowering this buffer's limit around put,
		// then restoring it; with 10 bytes here and room for 4, 4 are moved.
		if( srcrem > destrem ) {
			int limit = this.buf.limit();
			this.buf.limit(this.buf.position() + destrem);
			buf.put(this.buf);
			this.buf.limit(limit);
			return destrem;
		} else {
			buf.put(this.buf);
			return srcrem;
		}
	}

	@Override
	public void mark() {
		marks.addLast(buf.position());
	}

	@Override
	public void unmark(boolean reset) throws IOException {
		// Marks nest: each unmark pops the latest one and rewinds to it only when reset is true.
		Integer iPos = marks.pollLast();
		if( iPos == null )
			throw new IOException("Unmark without mark");

		int pos = iPos;

		if( reset )
			buf.position(pos);
	}



	public Input subStream(int length, boolean skip) throws IOException {
		int len = length < 0 ? 0 : length;
		ByteBuffer buf;
		buf = this.buf.duplicate();

		// The duplicate shares content but has its own position and limit, and length is clamped
		// to what remains: position 5, limit 12 and length 20 give 7 bytes.
		int limit = buf.position() + len;
		if( buf.limit() < limit ) {
			limit = buf.limit();
			len = limit - buf.position();
		}
		buf.limit(limit);

		if( skip )
			skip(len);

		return new ByteBufferInput(buf);
	}

	public ByteBufferInput newInstance(ByteBuffer buf) {
		return new ByteBufferInput(buf.duplicate());
	}

	@Override
	public void reset() throws IOException {
		buf.position(startPos);
	}


}
