/*
 * Encrypts a text with the JDK's AES/GCM cipher and decrypts it through AesGcmDecryptor, which
 * takes the ciphertext, key and IV as hex strings. A single changed hex digit must make decrypt
 * return "" rather than throw. The last two asserts pin the hex helpers: "ff" parses to -1 as a
 * signed byte, and an odd-length "abc" reads as if it had a leading zero, giving first byte 0x0a.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesGcmDecryptorTest {

    /**
     * Writes two lower-case digits per byte, so the 16-byte key becomes 32 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    @Test
    public void decryptsWhatAesGcmEncryptedAndGivesEmptyOnATamperedText() throws Exception {
        // 16 bytes is an AES-128 key and 12 bytes is the standard GCM IV length. doFinal appends
        // the 128-bit tag to the ciphertext.
        byte[] key = new byte[16];
        byte[] iv = new byte[12];
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) (i * 17);
        }
        iv[0] = (byte) 0xf1;
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        String cipherHex = hex(cipher.doFinal("chapter 1".getBytes(StandardCharsets.UTF_8)));

        assertEquals("chapter 1", AesGcmDecryptor.decrypt(cipherHex, hex(key), hex(iv)));

        // The first digit always changes: '0' becomes '1', and any other digit becomes '0'. This
        // makes GCM authentication fail.
        String tampered = (cipherHex.charAt(0) == '0' ? "1" : "0") + cipherHex.substring(1);
        assertEquals("", AesGcmDecryptor.decrypt(tampered, hex(key), hex(iv)));
        assertEquals(-1, AesGcmDecryptor.parseHexByte("ff"));
        assertEquals(0x0a, AesGcmDecryptor.hexToBytes("abc")[0]);
    }
}
