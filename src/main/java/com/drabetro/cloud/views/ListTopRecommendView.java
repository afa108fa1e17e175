package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

/**
 * Strip at the top of a recommend list that tells what a refresh brought ("为您推荐了 12 条新闻")
 * and folds away again after a delay. It takes no height while folded, so it can sit in a list
 * header.
 */
public class ListTopRecommendView extends FrameLayout {

    private final TextView textView;
    private final long hideDelayMs;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            textView.setVisibility(GONE);
        }
    };

    /**
     * @param hideDelayMs how long a result stays before the strip folds away
     */
    public ListTopRecommendView(Context context, long hideDelayMs) {
        super(context);
        this.hideDelayMs = hideDelayMs;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(0xFF0A78CD);
        textView.setBackgroundColor(0xFFE8F2FB);
        int height = ActivityUtils.getDimensionPixelSize(getContext(), 32);
        addView(textView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        textView.setVisibility(GONE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Shows that recommendations are being fetched; stays until a result is set.
     */
    public void showLoading() {
        removeCallbacks(hideTask);
        textView.setText("正在为您推荐…");
        textView.setVisibility(VISIBLE);
    }

    /**
     * Shows how many items the refresh brought, then folds away.
     */
    public void setRefreshText(int count) {
        setRefreshText("为您推荐了 " + count + " 条新闻");
    }

    /**
     * Shows the text, then folds away.
     */
    public void setRefreshText(String text) {
        removeCallbacks(hideTask);
        textView.setText(text);
        textView.setVisibility(VISIBLE);
        postDelayed(hideTask, hideDelayMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(hideTask);
    }
}
