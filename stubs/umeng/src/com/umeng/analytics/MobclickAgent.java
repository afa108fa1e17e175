/*
 * Plain stand-in for Umeng's MobclickAgent, an analytics service that reports to Umeng's servers.
 * The served Umeng AAR's classes fail the JVM's bytecode verifier and the servers cannot be reached
 * here, so page sessions are not reported.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
