/*
 * Keeps a ViewPager from reacting to swipes, so pages change only through setCurrentItem.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 是否允许ViewPager滑动
 */

public class LiveViewPager extends ViewPager {

    /**
     * Never set to true here, so both touch methods below return false.
     */
    private boolean swipeEnabled = false;

    public LiveViewPager(Context context) {
        super(context);
    }

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false never claims the gesture, so touches pass on to the page's child views.
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }
}
