/*
 * Extends the pager with a switch that turns off both its own swiping and its interception of
 * touches meant for children, and with a listener for vertical gestures. dispatchTouchEvent keeps
 * a copy of each down event and measures later move and up events against it. It reports moves as
 * offsets and up events as upward or downward swipes, then passes every event on to normal
 * dispatch.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 具备监听手势与设置接口能力的自定义ViewPager
 */

public class SlideViewPager extends ViewPager {

    private boolean scanEnabled = true;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean b) {
        this.scanEnabled = b;
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        // When disabled the event is refused; any exception from the base handling is printed and
        // the event is reported as not consumed.
        if (scanEnabled) {
            try {
                return super.onTouchEvent(arg0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scanEnabled) {
            try {
                return super.onInterceptTouchEvent(arg0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Copy of the last down event, the origin for move and up measurements; the previous copy is
     * recycled when it is replaced.
     */
    private MotionEvent downEvent;


    /**
     * 滑动回调接口
     */
    public interface ScrollListener {
        /**
         * 向上快速滑动事件
         */
        void onSwipeUp();

        /**
         * 向下快速滑动事件
         */
        void onSwipeDown();

        /**
         * 移动回调
         */
        void onMove(float deltaX, float deltaY);
    }

    private ScrollListener scrollListener;

    /**
     * 提供上下滑动，快速滑动事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // A copy is taken because the dispatched event object may be reused by the system
                // after this call.
                downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_UP:
                float x = ev.getX(), y = ev.getY();
                // A swipe needs more than 10 px of vertical travel and at least as much vertical
                // as horizontal travel, e.g. from (100, 100) to (104, 130) gives 30 > 10 and 30 >=
                // 4, so onSwipeDown fires.
                if (Math.abs(y - downEvent.getY()) > 10) {
                    if (Math.abs(y - downEvent.getY()) >= Math.abs(x - downEvent.getX())) {
                        if (y > downEvent.getY()) {
                            if (scrollListener != null) {
                                scrollListener.onSwipeDown();
                            }
                        } else {
                            if (scrollListener != null) {
                                scrollListener.onSwipeUp();
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollListener != null) {
                    scrollListener.onMove(ev.getX() - downEvent.getX(), ev.getY() - downEvent.getY());
                }
                break;
        }
        // Gesture reporting never consumes the event, so paging still proceeds.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置滑动监听
     */
    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
