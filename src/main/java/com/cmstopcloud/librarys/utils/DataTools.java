package com.cmstopcloud.librarys.utils;

import android.content.Context;

/**
 * Small numeric helpers for views.
 */
public class DataTools {

    /**
     * Converts dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dipValue) {
        return DensityUtil.dip2px(context, dipValue);
    }
}
