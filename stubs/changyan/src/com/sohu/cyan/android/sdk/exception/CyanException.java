/*
 * Stand-in for the Sohu Changyan comment SDK (com.sohu.cyan.android.sdk), which no registry
 * serves: an error of a comment-service call, with its code and message.
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    /** The call needs a signed-in Changyan user and there is none. */
    public static final int CE_NOT_LOGIN = 10;

    public int error_code;
    public String error_msg;

    public CyanException(int errorCode, String errorMsg) {
        super(errorMsg);
        error_code = errorCode;
        error_msg = errorMsg;
    }
}
