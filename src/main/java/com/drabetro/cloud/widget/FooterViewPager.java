package com.drabetro.cloud.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose last page is a footer ("no more pictures"): the footer can be dragged into view,
 * but once the drag ends the pager goes back to the last real page. Paging can be switched off,
 * for example while a picture is zoomed.
 */
public class FooterViewPager extends ViewPager {

    private boolean scrollable = true;

    public FooterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                PagerAdapter adapter = getAdapter();
                if (state == SCROLL_STATE_IDLE && adapter != null && adapter.getCount() > 1
                        && getCurrentItem() == adapter.getCount() - 1) {
                    setCurrentItem(adapter.getCount() - 2, true);
                }
            }
        });
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A multi-touch gesture of a zooming child can leave ViewPager with a stale pointer.
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
