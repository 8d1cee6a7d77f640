/*
 * Decrypts hex-encoded AES-GCM ciphertext into a UTF-8 string, using a hex key and a hex IV. Any
 * exception is logged and turns the result into "". hexToBytes and parseHexByte convert all three
 * inputs, one byte per pair of hex digits.
 */
package app.core;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import log.Logger;

public class AesGcmDecryptor {
    // AES-GCM 解密
    public static String decrypt(String hexCipherText, String hexKey, String hexIV) {
        try {
            // 创建 Cipher 实例
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

            // 设置密钥
            SecretKeySpec keySpec = new SecretKeySpec(hexToBytes(hexKey), "AES");

            // 设置 GCM 参数 (128 位认证标签)
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, hexToBytes(hexIV));

            // 初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmParameterSpec);

            // 解密
            byte[] cipherText = hexToBytes(hexCipherText);
            // doFinal checks the 128-bit tag carried at the end of the ciphertext and throws if it
            // does not match, so a wrong key, IV or altered input yields "" and no partial text.
            byte[] plainText = cipher.doFinal(cipherText);

            // 将字节转换为字符串并返回
            return new String(plainText, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.log(e);
        }
        return "";
    }

    // 将十六进制字符串转换为字节数组
    public static byte[] hexToBytes(String hex) {
        int len = hex.length();
        byte[] data;
        // An odd-length string gets a leading "0", so "abc" becomes "0abc" and decodes to the two
        // bytes 0x0a and 0xbc.
        if (len % 2 == 1) {
            data = new byte[(len + 1) / 2];
            hex = "0" + hex;
            len++;
        } else
            data = new byte[len / 2];
        for (int i = 0, j = 0; i < len; i += 2, j++) {
            data[j] = parseHexByte(hex.substring(i, i + 2));
        }
        return data;
    }

    // 将十六进制字符串转换为字节
    public static byte parseHexByte(String hex) {
        // The int result is cut to its low 8 bits, so "ff" gives 255 and becomes byte -1; a
        // non-hex digit throws NumberFormatException.
        return (byte) Integer.parseInt(hex, 16);
    }
}
