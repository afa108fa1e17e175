package com.drabetro.cloud.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.BgTool;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.jnxw.R;

/**
 * Recolours shape drawables (backgrounds defined as shapes), and draws the small tag of a news
 * row (its kind: gallery, video, audio, special topic, live; or ad, pinned, playing).
 */
public class DrawableUtils {
    /**
     * Tag codes besides the item kinds (appids).
     */
    private static final int TAG_STICK = -9;
    private static final int TAG_PLAYING = -10;
    private static final int APP_AUDIO = 5;

    public static void setSolidColor(GradientDrawable drawable, int color) {
        drawable.mutate();
        drawable.setColor(color);
    }

    /**
     * Sets the outline: its width in pixels and its colour.
     */
    public static void setStroke(GradientDrawable drawable, int width, int color) {
        drawable.mutate();
        drawable.setStroke(width, color);
    }

    /**
     * Fills the shape with a left-to-right gradient that runs from a lighter tint of the colour
     * to the colour itself.
     */
    public static void setGradientColor(GradientDrawable drawable, int color) {
        drawable.mutate();
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[]{lighter(color), color});
    }

    private static int lighter(int color) {
        float share = 0.3f;
        int red = Color.red(color) + Math.round((255 - Color.red(color)) * share);
        int green = Color.green(color) + Math.round((255 - Color.green(color)) * share);
        int blue = Color.blue(color) + Math.round((255 - Color.blue(color)) * share);
        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /**
     * Shows the tag of a news row. code is the item's appid (the tags of ActivityUtils.setNewsItemTag)
     * or -9 pinned, or -10 for an audio item that is playing now (the audio tag with the playing
     * icon in the theme colour). colorRes is the tag's colour resource, or -1 for the usual grey.
     */
    public static void setNewsItemTag(Context context, LinearLayout tagLayout, TextView tagView, TextView iconView,
                                      int code, int colorRes) {
        int color = colorRes == -1 ? R.color.color_999999 : colorRes;
        if (code == TAG_STICK) {
            tagLayout.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);
            tagView.setText(R.string.stick);
            tagView.setTextColor(ContextCompat.getColor(context, color));
            iconView.setVisibility(View.GONE);
        } else if (code == TAG_PLAYING) {
            ActivityUtils.setNewsItemTag(context, tagLayout, tagView, iconView, APP_AUDIO, color);
            iconView.setVisibility(View.VISIBLE);
            BgTool.setTextColorAndIcon(context, iconView, R.string.text_icon_play2);
            iconView.setTextColor(ActivityUtils.getThemeColor(context));
        } else {
            ActivityUtils.setNewsItemTag(context, tagLayout, tagView, iconView, code, color);
        }
    }
}
