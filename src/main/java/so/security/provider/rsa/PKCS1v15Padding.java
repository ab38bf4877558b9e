/*
 * Builds and strips the type 2 block that the RSA key wrapper pads to the modulus length, taking
 * padding bytes from its own SecureRandom.
 */
package so.security.provider.rsa;

import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * PKCS#1 v1.5 encryption padding (RFC 8017 7.2, block type 2): 00 02 PS 00 M, where PS is at
 * least eight random non-zero bytes.
 */
class PKCS1v15Padding implements Padding {
	private static final int MIN_PS = 8;

	private final SecureRandom random = new SecureRandom();

	@Override
	public byte[] encode(byte[] message, int outputlen) throws IllegalBlockSizeException {
		// Three bytes go to 00, 02 and the zero separator. For example, a 256-byte block and a
		// 16-byte key leave 237 bytes of padding.
		int psLen = outputlen - message.length - 3;
		if (psLen < MIN_PS) {
			throw new IllegalBlockSizeException("Message too long for PKCS#1 v1.5 padding: " + message.length);
		}
		byte[] em = new byte[outputlen];
		em[1] = 2;
		for (int i = 2; i < psLen + 2; i++) {
			// A zero would be read as the separator, so zero draws are repeated.
			do {
				em[i] = (byte) random.nextInt(256);
			} while (em[i] == 0);
		}
		System.arraycopy(message, 0, em, psLen + 3, message.length);
		return em;
	}

	@Override
	public byte[] decode(byte[] encoded) throws BadPaddingException {
		if (encoded.length < MIN_PS + 3 || encoded[0] != 0 || encoded[1] != 2) {
			throw new BadPaddingException("Not a PKCS#1 v1.5 type 2 block");
		}
		int sep = 2;
		// The first zero after index 2 ends the padding; the message may itself contain zeros.
		while (sep < encoded.length && encoded[sep] != 0) {
			sep++;
		}
		if (sep == encoded.length || sep - 2 < MIN_PS) {
			throw new BadPaddingException("Wrong PKCS#1 v1.5 padding string");
		}
		byte[] message = new byte[encoded.length - sep - 1];
		System.arraycopy(encoded, sep + 1, message, 0, message.length);
		return message;
	}
}
