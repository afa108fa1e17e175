/*
 * Stand-in for the helpers of the app's player module (com.zt.player, see BaseIjkVideoView), which
 * no registry serves: activities behind contexts, the status bar, screen width and time labels.
 */
package com.zt.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import java.util.Locale;

public class CTUtils {
    private CTUtils() {
    }

    /** The activity behind the context, unwrapping context wrappers, or null when there is none. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when the context has no activity, or its activity is finishing or destroyed. */
    public static boolean isActivityFinishing(Context context) {
        Activity activity = getActivity(context);
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Hides the status bar of the activity's window. */
    public static void hideStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Shows the status bar of the activity's window again. */
    public static void showStatusBar(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** A time in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(int timeMs) {
        return stringForTime(timeMs, false);
    }

    /** The same, for a time given in seconds when inSeconds is true. */
    public static String stringForTime(int time, boolean inSeconds) {
        int totalSeconds = Math.max(0, inSeconds ? time : time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
