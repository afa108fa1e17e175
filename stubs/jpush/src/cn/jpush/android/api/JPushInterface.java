/*
 * Stand-in for JPush (JIGUANG push), which no registry serves. Push and its usage statistics are
 * outside services that do not run here, so the page-lifecycle reports do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private JPushInterface() {
    }

    /** Page shown; push statistics are not collected here. */
    public static void onResume(Context context) {
    }

    /** Page left; push statistics are not collected here. */
    public static void onPause(Context context) {
    }
}
