package com.cmstopcloud.librarys.utils;

import android.util.Log;

/**
 * Debug logging under one tag for the library's callers.
 */
public class Logger {

    private static final String TAG = "CmsLibrary";

    /**
     * Logs the message at info level.
     */
    public static void i(String msg) {
        Log.i(TAG, msg == null ? "null" : msg);
    }
}
