/*
 * Unchecked exception for service-layer errors that carries only a message, so callers need not
 * declare it.
 */
package com.ixvoro.android.dcapp.exception;

/**
 * service异常
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }
}
