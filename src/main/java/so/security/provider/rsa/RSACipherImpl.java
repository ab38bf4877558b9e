/*
 * Wraps a secret key's encoding with RSA and unwraps it again. init must be called first, and its
 * mode and key are the state that wrap and unwrap share. Wrapping pads the encoding to the modulus
 * length, raises it to the public exponent and emits exactly that many bytes. Unwrapping checks
 * that the input is below the modulus, raises it to the private exponent, strips the padding and
 * returns the plain bytes as a SecretKeySpec.
 */
package so.security.provider.rsa;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA key wrapping with PKCS#1 v1.5 (block type 2) padding. A wrapped key takes exactly the
 * modulus length in bytes.
 */
public class RSACipherImpl {
	private final Padding padding = new PKCS1v15Padding();

	private int opmode;

	private RSAKey key;

	public RSACipherImpl(String algorithm) throws NoSuchAlgorithmException {
		if (!"RSA".equalsIgnoreCase(algorithm)) {
			throw new NoSuchAlgorithmException("Unsupported algorithm " + algorithm);
		}
	}

	/**
	 * Wrapping takes an RSA public key, unwrapping an RSA private key.
	 */
	public void init(int opmode, Key key) throws InvalidKeyException {
		// WRAP_MODE needs a public key, and every other mode must be UNWRAP_MODE with a private
		// key, so any other mode is refused.
		if (opmode == Cipher.WRAP_MODE ? !(key instanceof RSAPublicKey)
				: opmode != Cipher.UNWRAP_MODE || !(key instanceof RSAPrivateKey)) {
			throw new InvalidKeyException("Wrong key or mode for RSA: " + opmode);
		}
		this.opmode = opmode;
		this.key = (RSAKey) key;
	}

	public byte[] wrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
		// opmode is 0 until init succeeds, which matches neither mode, so both wrap and unwrap
		// throw before init.
		if (opmode != Cipher.WRAP_MODE) {
			throw new IllegalStateException("Cipher is not initialized for wrapping");
		}
		byte[] encoded = key.getEncoded();
		if (encoded == null) {
			throw new InvalidKeyException("The key has no encoding");
		}
		int k = modulusLength();
		byte[] em = padding.encode(encoded, k);
		BigInteger c = new BigInteger(1, em).modPow(((RSAPublicKey) this.key).getPublicExponent(),
				this.key.getModulus());
		return toBytes(c, k);
	}

	public Key unwrap(byte[] wrapped, String wrappedKeyAlgorithm, int wrappedKeyType)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException {
		if (opmode != Cipher.UNWRAP_MODE) {
			throw new IllegalStateException("Cipher is not initialized for unwrapping");
		}
		if (wrappedKeyType != Cipher.SECRET_KEY) {
			throw new InvalidKeyException("Only secret keys can be unwrapped");
		}
		int k = modulusLength();
		BigInteger c = new BigInteger(1, wrapped);
		// Input wider than the modulus, or a value at or above it, is refused before
		// exponentiation.
		if (wrapped.length > k || c.compareTo(this.key.getModulus()) >= 0) {
			throw new InvalidKeyException("Wrapped key is larger than the modulus");
		}
		BigInteger m = c.modPow(((RSAPrivateKey) this.key).getPrivateExponent(), this.key.getModulus());
		// toBytes restores the leading zero that BigInteger drops, and decode requires that zero.
		return new SecretKeySpec(padding.decode(toBytes(m, k)), wrappedKeyAlgorithm);
	}

	private int modulusLength() {
		// Rounds bits up to whole bytes: 2048 or 2047 bits both give 256.
		return (key.getModulus().bitLength() + 7) / 8;
	}

	/** The number as exactly len bytes, big-endian, left-padded with zeros. */
	private static byte[] toBytes(BigInteger n, int len) {
		byte[] b = n.toByteArray();
		if (b.length == len) {
			return b;
		}
		byte[] out = new byte[len];
		// toByteArray adds a sign byte when the top bit is set, so a 256-byte value can come back
		// as 257 bytes; that extra leading byte is skipped. A shorter result is copied
		// right-aligned after zeros.
		int skip = b.length > len ? b.length - len : 0;
		System.arraycopy(b, skip, out, len - (b.length - skip), b.length - skip);
		return out;
	}
}
