/*
 * A ViewPager that auto-advances on a timer and wraps to the first page, pausing while touched and
 * reporting short taps as single touches. Its page count and the index reported on a tap come from
 * setTopNum and setCurrentIt. With more than one child it intercepts every touch and, during a
 * horizontal drag, stops ancestors from taking the gesture; with one child it declines move events
 * so the parent can take them.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.drabetro.cloud.listener.SingleTouchListener;

public class ChildViewPager extends ViewPager {

    private int pageCount;
    private int currentIndex;
    private SingleTouchListener singleTouchListener;
    PointF downPoint = new PointF();
    PointF movePoint = new PointF();

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A lone child keeps its own touches; otherwise the pager takes the whole stream before
        // children see it.
        if (this.getChildCount() == 1) {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // With one page a move is refused and the parent is allowed to intercept, so its
                // scrolling gets the gesture.
                if (this.getChildCount() == 1) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        movePoint.x = ev.getX();
        movePoint.y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch pauses auto-scroll. ACTION_UP or ACTION_CANCEL restarts it with the last
                // stored interval.
                stopAutoScroll();
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX() - downPoint.x;
                float y = ev.getY() - downPoint.y;
                // Only moves more horizontal than vertical count; a drag of 30 px across and 10 px
                // down qualifies.
                if (Math.abs(x) > Math.abs(y)) {
                    // 横向滑动
                    if (currentIndex < pageCount) {
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    } else if (currentIndex == 0) {
                        this.setCurrentItem(currentIndex - 1);
                    } else if (currentIndex == pageCount - 1) {
                        this.setCurrentItem(0);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoScroll(intervalMs);
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_UP:
                startAutoScroll(intervalMs);
                this.getParent().requestDisallowInterceptTouchEvent(false);
                x = ev.getX() - downPoint.x;
                // Horizontal travel under 10 px counts as a tap, for example down at 200 and up at
                // 206.
                if (Math.abs(x) < 10) {
                    if (singleTouchListener != null) {
                        singleTouchListener.onSingleTouch(currentIndex);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setTopNum(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Within this class currentIndex is assigned only here, so the caller must keep it in step
     * with the shown page for taps to report the right index.
     */
    public void setCurrentIt(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setOnSingleTouchListener(SingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    /**
     * Autoplay interval in milliseconds; 0 means off, and resumeAutoScroll reuses the last value.
     */
    private long intervalMs = 0;

    /**
     * Any pending step is cancelled first, so calling this again never queues two timers.
     */
    public void startAutoScroll(long intervalMs) {
        removeCallbacks(autoScrollTask);
        this.intervalMs = intervalMs;
        if (this.intervalMs > 0) {
            postDelayed(autoScrollTask, this.intervalMs);
        }
    }

    public void stopAutoScroll() {
        if (intervalMs > 0) {
            removeCallbacks(autoScrollTask);
        }
    }

    public void pauseAutoScroll() {
        stopAutoScroll();
    }

    public void resumeAutoScroll() {
        startAutoScroll(intervalMs);
    }

    /**
     * Advances one page, wrapping from pageCount - 1 to 0 (with 3 pages: 0, 1, 2, 0), then reposts
     * itself, so it repeats until its callbacks are removed.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (getCurrentItem() == pageCount - 1) {
                setCurrentItem(0);
            } else {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, intervalMs);
        }
    };
}
