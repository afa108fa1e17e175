/*
 * Part of the FlycoTabLayout stand-in (see listener.OnTabSelectListener): the default indicator
 * colour, the theme's accent colour.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.TypedValue;

final class TabColors {
    private static final int FALLBACK_ACCENT = 0xFF2F9CF4;

    private TabColors() {
    }

    static int accent(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return FALLBACK_ACCENT;
    }
}
