/*
 * Stand-in for FlycoTabLayout's SegmentTabLayout (see listener.OnTabSelectListener): a rounded,
 * outlined bar of equally wide segments; the selected one is filled with the indicator colour and
 * the others show their titles in it. A tap selects the segment and tells the listener;
 * setCurrentTab only changes what is shown.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SegmentTabLayout extends LinearLayout {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;
    private final int mIndicatorColor;
    private OnTabSelectListener mListener;
    private int mCurrentTab;

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mIndicatorColor = TabColors.accent(context);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        // An empty array only leaves the bar empty in this stub, unlike the library's
        // SegmentTabLayout, which throws IllegalStateException for a null or empty array.
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTapped(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mCurrentTab >= titles.length) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int index) {
        mCurrentTab = index;
        updateTabs();
    }

    private void onTabTapped(int index) {
        if (index == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(index);
            }
            return;
        }
        setCurrentTab(index);
        if (mListener != null) {
            mListener.onTabSelect(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mCurrentTab ? Color.WHITE : mIndicatorColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mDensity;
        float radius = 4 * mDensity;
        mRect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        View selected = getChildAt(mCurrentTab);
        if (selected != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mIndicatorColor);
            int save = canvas.save();
            canvas.clipRect(selected.getLeft(), 0, selected.getRight(), getHeight());
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            canvas.restoreToCount(save);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mIndicatorColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        for (int i = 1; i < getChildCount(); i++) {
            float x = getChildAt(i).getLeft();
            canvas.drawLine(x, 0, x, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
