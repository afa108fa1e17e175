/*
 * Stand-in for MobTools' ResHelper (MobTech), which no registry serves, under the obfuscated name
 * the code uses: unit conversion from dp to pixels.
 */
package m.framework.b;

import android.content.Context;

public class f {
    private f() {
    }

    /**
     * Converts dp to whole pixels for the context's screen density, rounding to nearest.
     */
    public static int a(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
