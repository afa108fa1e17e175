package com.drabetro.cloud.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Whether a home screen is running, and the extras a launch (launcher, push or link) carries
 * into the app.
 */
public class AppState {
    /**
     * True while a home screen is alive; the launch trampoline then hands the launch to it.
     */
    public static boolean isAppRunning;

    /**
     * The launch intent's extras, never null.
     */
    public static Bundle getLaunchExtras(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        return extras == null ? new Bundle() : extras;
    }

    /**
     * The app is already on screen: opens what the launch points at on top of it.
     */
    public static void startFromRunningApp(Activity activity, Intent intent) {
        ActivityUtils.startActivityFromNotification(activity, intent);
    }

    /**
     * The home screen's intent, carrying the launch's extras so that the home opens their item.
     */
    public static Intent buildLaunchIntent(Intent launchIntent) {
        Intent intent = new Intent();
        intent.putExtras(getLaunchExtras(launchIntent));
        return intent;
    }

    /**
     * The extras now belong to the home screen; they are dropped here so they open only once.
     */
    public static void handleLaunchIntent(Activity activity, Intent launchIntent) {
        if (launchIntent != null) {
            launchIntent.replaceExtras(new Bundle());
        }
    }
}
