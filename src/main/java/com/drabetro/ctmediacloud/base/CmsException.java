package com.drabetro.ctmediacloud.base;

/**
 * A failed request. The throwable carries the message shown to the user.
 */
public class CmsException extends RuntimeException {
    public CmsException(String message) {
        this(message, new Throwable(message));
    }

    public CmsException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public Throwable getThrowable() {
        return getCause();
    }
}
