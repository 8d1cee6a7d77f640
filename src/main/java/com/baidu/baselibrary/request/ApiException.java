package com.baidu.baselibrary.request;

/**
 * A failed request: the API's error code and message, or a local code for a request that got no answer.
 */
public class ApiException extends Exception {

    /** The request failed on this side (no connection, unreadable answer). */
    public static final int CODE_LOCAL = -10000;
    /** The code RetryInterceptor gives when every call threw. */
    public static final int CODE_NO_RESPONSE = 1000;
    /** The API's code for an unknown or missing token: the login has expired. */
    public static final int CODE_TOKEN = 10002;

    private final int code;
    private final String msg;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /** Codes of failures that may pass when the same request is sent again: no answer, or a server fault. */
    public static boolean isRetryCode(int code) {
        // For example, 503 and CODE_LOCAL are retried, while 404 and CODE_TOKEN are not.
        return code == CODE_LOCAL || code == CODE_NO_RESPONSE || (code >= 500 && code < 600);
    }

    public static boolean isLoginExpired(int code) {
        return code == CODE_TOKEN;
    }
}
