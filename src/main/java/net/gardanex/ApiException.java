/*
 * An exception carrying a numeric error code, a message string and, optionally, the HTTP response
 * that caused it. The code and message are set after construction through setters.
 */
package net.gardanex;

import okhttp3.Response;

public class ApiException extends Exception {
    /**
     * Stays 0 until setErrorCode is called.
     */
    private int errorCode = 0;
    private String errorMessage;
    private Response response;

    public ApiException() {
    }

    public ApiException(
        Throwable cause) {
        super(cause);
    }

    public ApiException(
            Response httpResponse ) {
        this.response = httpResponse;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int inErrorCode) {
        errorCode = inErrorCode;
    }

    public void setDetailMessage(String msg) {
    }

    public Response getResponse() {
        return this.response;
    }

    /**
     * Get error message
     *
     * @return the error message
     */
    public String getErrorMessage() {
        // Separate from Throwable.getMessage, and null until setErrorMessage or setCancelledError
        // stores a value.
        return errorMessage;
    }

    /**
     * Set error message
     *
     * @param inErrorMessage the error message to set
     */
    public void setErrorMessage(String inErrorMessage) {
        errorMessage = inErrorMessage;
    }

    public void setCancelledError() {
        // Stores the fixed marker "requestCancelledError", so callers can detect cancellation by
        // comparing the message.
        errorMessage = "requestCancelledError";
    }
}
