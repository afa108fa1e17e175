package com.drabetro.common;

import android.util.Log;

/**
 * Debug logging that can be switched on per call or for the whole process.
 */
public class LogUtil {
    public static boolean isLogEnable = false;

    public static void d(String tag, String msg) {
        d(tag, msg, isLogEnable);
    }

    public static void d(String tag, String msg, boolean enable) {
        if (enable && msg != null) {
            Log.d(tag, msg);
        }
    }
}
