/*
 * Checked exception for API errors, built from a numeric code and a message.
 */
package com.ixvoro.android.dcapp.exception;

/**
 * Api异常
 */
public class ApiException extends Exception {

    public ApiException(int code, String message) {
        super(message);
    }

}
