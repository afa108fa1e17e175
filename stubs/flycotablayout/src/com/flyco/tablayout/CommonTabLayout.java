/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (see listener.OnTabSelectListener): a row of
 * equally wide tabs, each a title with an optional icon above it, with an underline under the
 * selected tab in the indicator colour. A tap selects the tab and tells the listener;
 * setCurrentTab only changes what is shown.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {
    private static final int UNSELECTED_TEXT_COLOR = 0xFF666666;

    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private ArrayList<CustomTabEntity> mTabs = new ArrayList<>();
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int mIndicatorColor;
    private boolean mIconVisible = true;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mIndicatorColor = TabColors.accent(context);
    }

    /** Whether the tabs show their icons above the titles. */
    public void setIconVisible(boolean visible) {
        mIconVisible = visible;
        updateTabs();
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        mTabs = tabs;
        removeAllViews();
        // An empty list only leaves the row empty in this stub, unlike the library's
        // CommonTabLayout, which throws IllegalStateException for a null or empty list.
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabTapped(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (mCurrentTab >= tabs.size()) {
            mCurrentTab = 0;
        }
        updateTabs();
    }

    /** Colour of the underline and of the selected title. */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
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
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == mCurrentTab;
            tab.setTextColor(selected ? mIndicatorColor : UNSELECTED_TEXT_COLOR);
            CustomTabEntity entity = mTabs.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, mIconVisible ? icon : 0, 0, 0);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        float inset = tab.getWidth() / 4f;
        float height = 2 * mDensity;
        mIndicatorPaint.setColor(mIndicatorColor);
        canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(), mIndicatorPaint);
    }
}
