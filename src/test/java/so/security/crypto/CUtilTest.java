/*
 * Tests CUtil's hybrid scheme. encoding puts an RSA-wrapped AES key ahead of the AES-encrypted
 * data, and decoding reverses it with the private key. The second test takes the output apart with
 * plain JDK ciphers to fix that layout.
 */
package so.security.crypto;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class CUtilTest {

    private static KeyPair rsa(int bits) throws GeneralSecurityException {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(bits);
        return kpg.generateKeyPair();
    }

    @Test
    void hybridEncryptionRoundTripsAndNeedsTheRightKey() throws Exception {
        KeyPair keys = rsa(2048);
        byte[] message = "a message for the hybrid scheme".getBytes(StandardCharsets.UTF_8);

        byte[] crypted = CUtil.encoding(keys.getPublic(), "AES", message);

        assertArrayEquals(message, CUtil.decoding(keys.getPrivate(), "AES", crypted));
        KeyPair other = rsa(2048);
        // The key can't be unwrapped with another 2048-bit key pair, and the failure surfaces as a
        // GeneralSecurityException.
        assertThrows(GeneralSecurityException.class, () -> CUtil.decoding(other.getPrivate(), "AES", crypted));
    }

    @Test
    void wrappedKeyIsStandardPkcs1AndTakesTheModulusLength() throws Exception {
        KeyPair keys = rsa(1024);
        byte[] crypted = CUtil.encoding(keys.getPublic(), "AES", new byte[] { 1, 2, 3 });

        // A 1024-bit modulus is 128 octets, so the wrapped key fills the first 128. The JDK's
        // default AES transformation pads the 3-byte message to one 16-octet block, which gives
        // 144 in all.
        byte[] wrapped = java.util.Arrays.copyOf(crypted, 128);
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jdk.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        SecretKeySpec key = new SecretKeySpec(jdk.doFinal(wrapped), "AES");
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, key);
        assertArrayEquals(new byte[] { 1, 2, 3 }, aes.doFinal(crypted, 128, crypted.length - 128));
        assertEquals(128 + 16, crypted.length);
    }
}
