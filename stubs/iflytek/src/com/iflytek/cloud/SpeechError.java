/*
 * Stand-in for the iFlytek MSC speech SDK's SpeechError (see SpeechRecognizer): why a session
 * failed, with Android's recognizer error code.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int mErrorCode;

    SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
    }

    /**
     * The description, followed by the error code when withCode is true.
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (error " + mErrorCode + ")" : getMessage();
    }
}
