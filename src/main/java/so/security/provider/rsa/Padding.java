/*
 * Contract for padding that expands a message to a given output length and strips it again.
 */
package so.security.provider.rsa;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public interface Padding {
	byte[] encode(byte[] message, int outputlen) throws IllegalBlockSizeException;

	byte[] decode(byte[] encoded) throws BadPaddingException;
}
