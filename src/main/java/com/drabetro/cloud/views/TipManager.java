package com.drabetro.cloud.views;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The one-time hint shown over the news list when the recommend channel is first opened after the
 * update: a bubble near the top that tells how to get fresh recommendations. Tapping it, or
 * dismiss, takes it away; it also goes by itself after a few seconds.
 */
public class TipManager {

    private static final TipManager INSTANCE = new TipManager();
    private static final long SHOW_MS = 5000L;

    /**
     * Menu ids of the channel tab on screen, kept up to date by the news containers.
     */
    public int parentMenuId;
    public int menuId;

    private View tipView;

    private TipManager() {
    }

    public static TipManager getInstance() {
        return INSTANCE;
    }

    /**
     * Lays the hint over the activity's content; nothing happens while one is already shown.
     */
    public void show(Activity activity) {
        if (tipView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        TextView tip = new TextView(activity);
        tip.setText("下拉刷新，为您推荐更多新闻");
        tip.setTextColor(0xFFFFFFFF);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(activity, 12);
        tip.setPadding(padding, dp(activity, 8), padding, dp(activity, 8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(activity, 18));
        tip.setBackground(background);
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = dp(activity, 120);
        content.addView(tip, params);
        tipView = tip;
        final View shown = tip;
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the hint this call showed; a later one keeps its own time.
                if (tipView == shown) {
                    dismiss();
                }
            }
        }, SHOW_MS);
    }

    public void dismiss() {
        if (tipView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) tipView.getParent();
        if (parent != null) {
            parent.removeView(tipView);
        }
        tipView = null;
    }

    private static int dp(Activity activity, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
