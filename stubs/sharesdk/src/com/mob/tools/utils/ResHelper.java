/*
 * Stand-in for MobTools' ResHelper (MobTech), which no registry serves: unit conversion from dp to
 * pixels.
 */
package com.mob.tools.utils;

import android.content.Context;

public class ResHelper {
    private ResHelper() {
    }

    /**
     * Converts dp to whole pixels for the context's screen density, rounding to nearest.
     */
    public static int dipToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
