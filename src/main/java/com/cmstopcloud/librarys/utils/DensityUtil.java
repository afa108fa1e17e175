package com.cmstopcloud.librarys.utils;

import android.content.Context;

/**
 * Conversions between dp and pixels, and the screen size in pixels.
 */
public class DensityUtil {

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Width of the screen in pixels.
     */
    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Height of the screen in pixels.
     */
    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
