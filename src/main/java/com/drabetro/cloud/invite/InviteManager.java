/*
 * Keeps one floating TextView on the activity's content view, built on the first show. canShow
 * combines three flags: two per instance, set by the host through setOnHomeTab and
 * setNewIndicator, and one static flag shared by every instance. show and hide do not consult
 * canShow, so the caller checks it first. destroy detaches the view so that the next show builds
 * and attaches a new one.
 */
package com.drabetro.cloud.invite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;

/**
 * The "invite friends" float over a home screen: shown on the home tab's first channel while
 * the background switch and the start data's invite setting enable it; a tap opens the invite
 * screen.
 */
public class InviteManager {
    /**
     * Static, so one setFloatEnabled call affects every InviteManager, including ones made later.
     */
    private static boolean floatEnabled;

    private final Activity activity;
    private TextView floatView;
    /**
     * Both flags start true, so until the host reports a tab or channel change, canShow depends
     * only on floatEnabled and on whether the activity is finishing.
     */
    private boolean onHomeTab = true;
    private boolean onFirstChannel = true;

    public InviteManager(Activity activity) {
        this.activity = activity;
    }

    public static void setFloatEnabled(boolean enabled) {
        floatEnabled = enabled;
    }

    public boolean canShow() {
        return floatEnabled && onHomeTab && onFirstChannel && !activity.isFinishing();
    }

    public void show() {
        // Built and attached only on the first call after construction or after destroy; later
        // calls just make it visible again.
        if (floatView == null) {
            floatView = new TextView(activity);
            floatView.setText("邀请有礼");
            floatView.setTextColor(Color.WHITE);
            floatView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            // Eight density-independent pixels; at density 3.0 this is 24 px, which gives margins
            // of 48 px at the end and 240 px at the bottom.
            int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
            floatView.setPadding(padding, padding, padding, padding);
            floatView.setBackground(ShapeUtils.createRectangleGradientDrawable(padding * 2, Color.parseColor("#E84827")));
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, InviteActivity.class));
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            params.setMargins(0, 0, padding * 2, padding * 10);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floatView, params);
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    public void setOnHomeTab(boolean onHomeTab) {
        this.onHomeTab = onHomeTab;
    }

    /**
     * Whether the home tab shows its first channel, where the float belongs.
     */
    public void setNewIndicator(boolean firstChannel) {
        onFirstChannel = firstChannel;
    }

    public void destroy() {
        if (floatView != null && floatView.getParent() != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
        }
        // Cleared after detaching, so show rebuilds the view instead of making a detached one
        // visible.
        floatView = null;
    }
}
