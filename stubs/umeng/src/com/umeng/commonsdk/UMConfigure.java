/*
 * Plain stand-in for Umeng's UMConfigure, the set-up of its analytics service. The served AAR's
 * classes fail the JVM's bytecode verifier and Umeng's servers cannot be reached here, so init
 * does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
