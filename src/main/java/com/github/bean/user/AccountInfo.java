package com.github.bean.user;

/**
 * A login answer: the user and the token that signs later requests. It is also kept as JSON under
 * the "KEY_USER" preference.
 */
public class AccountInfo {
    public User user;
    public String caId;
    public String openId;
    /**
     * Renaming a field changes the stored JSON, and saved copies no longer match it.
     */
    public String accessToken;
    public String tokenType;
}
