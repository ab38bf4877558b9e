/*
 * Byte source for decoders: reads single bytes or blocks, skips, saves and restores positions
 * through nested marks, splits off bounded sub-inputs and copies itself to an Output.
 */
package so.security.asn1;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface Input {
	int available() throws IOException;
	int skip(int lenByte) throws IOException;
	byte get() throws IOException;
	void get(byte[] bytes) throws IOException;
	void get(byte[] bytes, int off, int len) throws IOException;
	int get(ByteBuffer buf) throws IOException;
	void mark();
	void unmark(boolean reset) throws IOException;
	Input subStream(int length, boolean skip) throws IOException;
	void reset() throws IOException;
	void encodeTo(Output out) throws IOException;
}
