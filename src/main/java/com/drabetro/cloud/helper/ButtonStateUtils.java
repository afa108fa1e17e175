package com.drabetro.cloud.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.jnxw.R;

/**
 * The look of the account forms' buttons and input underlines in the theme colour. A button
 * (any TextView) is active when its form can be sent: theme-coloured and clickable, otherwise
 * grey and disabled. An underline (any other view) is active while its field has the focus:
 * theme-coloured, otherwise light grey.
 */
public class ButtonStateUtils {
    private static final float BUTTON_RADIUS_DP = 4;

    public static void setActiveState(Context context, View view, boolean active) {
        if (view instanceof TextView) {
            int color = active ? ActivityUtils.getThemeColor(context)
                    : ContextCompat.getColor(context, R.color.color_bdbdbd);
            Drawable background = view.getBackground();
            if (background instanceof GradientDrawable) {
                ((GradientDrawable) background.mutate()).setColor(color);
            } else {
                float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, BUTTON_RADIUS_DP,
                        context.getResources().getDisplayMetrics());
                view.setBackground(ShapeUtils.createRectangleGradientDrawable(radius, color));
            }
            view.setEnabled(active);
        } else {
            view.setBackgroundColor(active ? ActivityUtils.getThemeColor(context)
                    : ContextCompat.getColor(context, R.color.color_e5e5e5));
        }
    }
}
