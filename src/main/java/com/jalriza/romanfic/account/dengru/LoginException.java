/*
 * Checked exception for sign-in failures, holding a message plus an integer error code that
 * callers set after construction.
 */
package com.jalriza.romanfic.account.dengru;

import signin.LoginType;

public class LoginException extends Exception {

    private String componentPublicationEmptyBehavior;
    private double domesticPrediction;
    private int mayorIntroduce;
    /**
     * Stays 0 unless setErrorCode is called.
     */
    private int mErrorCode;
    private int minus;
    private LoginType mLoginType;

    public LoginException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }

}
