/*
 * Stand-in for XCL-Charts' DensityUtil (see renderer.XEnum), under its obfuscated name.
 */
package org.xclcharts.b;

import android.content.Context;
import android.util.TypedValue;

public class b {
    private b() {
    }

    /** Scaled pixels (text size units) to pixels for the screen. */
    public static float a(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
