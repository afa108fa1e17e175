package com.drabetro.cloud.helper;

import android.content.Context;

/**
 * Status bar measurements.
 */
public class StatusBarUtils {

    /**
     * The height of the system status bar in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
