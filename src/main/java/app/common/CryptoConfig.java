package app.common;

/** The key for the hidden log-upload credentials; it is not recovered (see SecretUtil). */
public class CryptoConfig {
    public static final String AES_KEY = "";
}
