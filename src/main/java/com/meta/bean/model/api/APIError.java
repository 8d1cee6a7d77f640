package com.meta.bean.model.api;

/**
 * A failed request, by error code.
 */
public class APIError {
    /**
     * Public and mutable, so the code can change after construction.
     */
    public int errorCode;

    public APIError(int errorCode) {
        this.errorCode = errorCode;
    }
}
