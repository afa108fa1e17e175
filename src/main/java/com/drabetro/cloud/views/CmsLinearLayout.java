package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Root of a list row whose title turns the theme colour while the row is pressed.
 */
public class CmsLinearLayout extends LinearLayout {

    private TextView textView;
    private ColorStateList normalColors;
    private boolean titlePressed;

    public CmsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The title that follows the pressed state.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
        this.normalColors = textView == null ? null : textView.getTextColors();
    }

    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (textView == null) {
            return;
        }
        if (pressed) {
            // The colour the row's binding set last is the one to come back to.
            if (!titlePressed) {
                normalColors = textView.getTextColors();
            }
            textView.setTextColor(ActivityUtils.getThemeColor(getContext()));
        } else if (normalColors != null) {
            textView.setTextColor(normalColors);
        }
        titlePressed = pressed;
    }
}
