/*
 * Combines a fresh symmetric key with RSA key wrapping. encoding encrypts the message under a
 * newly generated key of the given algorithm, wraps that key with the RSA public key, and returns
 * the wrapped key followed by the ciphertext. decoding reverses this: it takes the leading
 * modulus-sized block as the wrapped key and the rest as ciphertext. Both sides must be given the
 * same symmetric algorithm name.
 */
package so.security.crypto;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import so.security.provider.rsa.RSACipherImpl;

public final class CUtil {
	private CUtil() {

	}

	/**
	 * Byte length of the RSA modulus, rounded up: a 2048-bit modulus gives (2048 + 7) / 8 = 256.
	 * Any key that is not an RSAKey fails with ClassCastException.
	 */
	private static int keySize(Key key) {
		RSAKey rsa = (RSAKey) key;
		BigInteger mod = rsa.getModulus();
		int modulusLength = mod.bitLength();
		return (modulusLength + 7) / 8;
	}

	public static byte[] encoding(PublicKey pbKey, String symAlg, byte[] message)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		KeyGenerator kg = KeyGenerator.getInstance(symAlg);
		SecretKey key = kg.generateKey();
		byte[] EM;
		Cipher cipher = Cipher.getInstance(symAlg);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		EM = cipher.doFinal(message);
		// шифруем ключ
		RSACipherImpl rsaCipher = new RSACipherImpl("RSA");
		rsaCipher.init(Cipher.WRAP_MODE, pbKey);
		byte[] wrappedKey = rsaCipher.wrap(key);

		byte[] retval = new byte[wrappedKey.length + EM.length];
		System.arraycopy(wrappedKey, 0, retval, 0, wrappedKey.length);
		System.arraycopy(EM, 0, retval, wrappedKey.length, EM.length);
		return retval;
	}

	public static byte[] decoding(PrivateKey prKey, String symAlg,
			byte[] cryptoMsg) throws NoSuchAlgorithmException,
			NoSuchPaddingException, InvalidKeyException,
			IllegalBlockSizeException, BadPaddingException {
		byte[] message;
		// расшифровываем ключ
		RSACipherImpl rsaCipher = new RSACipherImpl("RSA");
		rsaCipher.init(Cipher.UNWRAP_MODE, prKey);
		// Relies on the wrapped key filling exactly one modulus length at the start of the input.
		byte[] wrappedKey = new byte[keySize(prKey)];
		System.arraycopy(cryptoMsg, 0, wrappedKey, 0, wrappedKey.length);
		SecretKey key = (SecretKey) rsaCipher.unwrap(wrappedKey, symAlg,
				Cipher.SECRET_KEY);
		// расшифровываем сообщение
		Cipher cipher = Cipher.getInstance(symAlg);
		cipher.init(Cipher.DECRYPT_MODE, key);
		message = cipher.doFinal(cryptoMsg, wrappedKey.length, cryptoMsg.length
				- wrappedKey.length);
		return message;
	}

}
