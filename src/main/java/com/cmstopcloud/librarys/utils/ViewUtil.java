package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

/**
 * Slides bars in and out at the top or bottom edge, and small view settings.
 */
public class ViewUtil {

    private static final long SLIDE_DURATION = 300;

    /**
     * Shows the view, sliding it down from above its place.
     */
    public static void EntryFromTop(Context context, View view) {
        slide(view, -1f, 0f, View.VISIBLE);
    }

    /**
     * Slides the view up out of sight and hides it (GONE at once, drawn until the slide ends).
     */
    public static void LeaveFromTop(Context context, View view) {
        slide(view, 0f, -1f, View.GONE);
    }

    /**
     * Shows the view, sliding it up from below its place.
     */
    public static void EntryFromButtom(Context context, View view) {
        slide(view, 1f, 0f, View.VISIBLE);
    }

    /**
     * Slides the view down out of sight and hides it.
     */
    public static void LeaveFromButtom(Context context, View view) {
        slide(view, 0f, 1f, View.GONE);
    }

    /**
     * Lets a one-line title scroll when it is too long to fit.
     */
    public static void setMarqueeText(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setSelected(true);
    }

    /**
     * Sets the view's width and height in pixels, keeping its other layout params.
     */
    public static void setLayoutParams(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    private static void slide(View view, float fromY, float toY, int visibility) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(SLIDE_DURATION);
        view.setVisibility(visibility);
        view.startAnimation(animation);
    }
}
