package com.drabetro.cloud.utils;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

/**
 * The app's debug log: written only while debug logging is on (switched on from the about
 * screen, see CmsCloudApplication.DEBUG_LOG).
 */
public class LogUtils {

    public static void log(String tag, String message) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(tag, message);
        }
    }
}
