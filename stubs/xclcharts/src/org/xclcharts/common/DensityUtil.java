/*
 * Stand-in for XCL-Charts' DensityUtil (see renderer.XEnum).
 */
package org.xclcharts.common;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {
    private DensityUtil() {
    }

    /** Scaled pixels (text size units) to pixels for the screen. */
    public static float sp2px(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
