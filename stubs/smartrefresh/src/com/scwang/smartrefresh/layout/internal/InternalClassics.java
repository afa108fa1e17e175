/*
 * Part of the SmartRefreshLayout 1.x stand-in (see SmartRefreshLayout): what the classic header
 * and footer share, a centred row of an arrow that turns over when releasing would start the work,
 * a spinning wheel in its place while working, and the state in words beside them.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public abstract class InternalClassics extends SimpleComponent {
    protected final TextView mTitleText;
    protected final ImageView mArrowView;
    protected final ImageView mProgressView;
    /** The spinning wheel shown while working. */
    protected final ProgressDrawable mProgressDrawable;
    private final LinearLayout mRow;

    /**
     * Builds the row with the arrow pointing down (header) or up (footer) and the title saying
     * pullingText; the subclass then adds the title, alone or in a block, with addTextBlock.
     */
    protected InternalClassics(Context context, AttributeSet attrs, int defStyleAttr, boolean arrowPointingDown,
                               String pullingText) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int iconSize = Math.round(20 * density);
        setMinimumHeight(Math.round(60 * density));

        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        mRow.setGravity(Gravity.CENTER_VERTICAL);
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable(arrowPointingDown));
        mRow.addView(mArrowView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mProgressView = new ImageView(context);
        mProgressDrawable = new ProgressDrawable();
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressView.setVisibility(GONE);
        mRow.addView(mProgressView, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitleText = new TextView(context);
        mTitleText.setText(pullingText);
        mTitleText.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rowParams.addRule(CENTER_IN_PARENT);
        int padding = Math.round(12 * density);
        setPadding(0, padding, 0, padding);
        addView(mRow, rowParams);
    }

    /** Puts the words (the title, or a block holding it) to the right of the arrow. */
    protected void addTextBlock(View block) {
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = Math.round(16 * getResources().getDisplayMetrics().density);
        mRow.addView(block, textParams);
    }

    /** Being pulled: the arrow, turned back, and the words. */
    protected void showPulling(String text) {
        mTitleText.setText(text);
        mArrowView.setVisibility(VISIBLE);
        mProgressView.setVisibility(GONE);
        mArrowView.animate().rotation(0);
    }

    /** Pulled far enough: the arrow turns over. */
    protected void showRelease(String text) {
        mTitleText.setText(text);
        mArrowView.animate().rotation(180);
    }

    /** Working: the wheel in place of the arrow. */
    protected void showWorking(String text) {
        mTitleText.setText(text);
        mArrowView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    /** Stops and hides the wheel. */
    protected void stopProgress() {
        mProgressDrawable.stop();
        mProgressView.setVisibility(GONE);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        mProgressView.setVisibility(VISIBLE);
        mProgressDrawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mArrowView.animate().cancel();
    }
}
