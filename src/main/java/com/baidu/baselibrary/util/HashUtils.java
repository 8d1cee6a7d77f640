/*
 * Turns bytes, or text encoded as UTF-8, into a lowercase hex string of a MessageDigest hash; hash
 * fixes the algorithm as SHA-256.
 */
package com.baidu.baselibrary.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests. */
public class HashUtils {
    public static String hash(String text) {
        return digest(text.getBytes(StandardCharsets.UTF_8), "SHA-256");
    }

    public static String digest(byte[] data, String algorithm) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // Two hex digits per byte, so a 32-byte SHA-256 digest gives 64 characters; a
                // negative byte prints its low eight bits, e.g. -1 as "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name comes out as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
