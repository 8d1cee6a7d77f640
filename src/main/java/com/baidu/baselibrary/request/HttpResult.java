package com.baidu.baselibrary.request;

/**
 * The envelope of every answer of the app's API: {"code": 0, "msg": "...", "data": ...}. Code 0 is success.
 */
public class HttpResult<T> {

    public static final int SUCCESS = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // Any other code, negative ones included, is a failure.
        return code == SUCCESS;
    }
}
