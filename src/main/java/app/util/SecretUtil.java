package app.util;

/**
 * Guards the keys the log upload hides: the text is handed back unchanged.
 */
public class SecretUtil {
    public static String decrypt(String text, String key) {
        return text;
    }
}
