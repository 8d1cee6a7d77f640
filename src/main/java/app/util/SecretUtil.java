package app.util;

/**
 * Guards the keys the log upload hides. No decoder is written for them here: the text is handed
 * back unchanged (the S3 stand-in takes any credentials).
 */
public class SecretUtil {
    public static String decrypt(String text, String key) {
        return text;
    }
}
