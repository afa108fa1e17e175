package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager of a picture viewer. Dragging on past the first or the last picture tells the
 * listener the picture viewer was slid out that way (0 before the first, 1 after the last), which
 * the screens use to close. It also swallows the pointer errors that zoomable pictures can cause
 * in ViewPager.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * How far past an end the finger must go, in multiples of the touch slop.
     */
    private static final int SLIDE_OUT_SLOPS = 8;

    private final int slideOutDistance;
    private OnPhotoPageListener listener;
    private float downX;
    private boolean reported;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slideOutDistance = ViewConfiguration.get(context).getScaledTouchSlop() * SLIDE_OUT_SLOPS;
    }

    public void setMyDirectListener(OnPhotoPageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            reported = false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null && !reported) {
            PagerAdapter adapter = getAdapter();
            float dx = ev.getX() - downX;
            if (adapter != null && adapter.getCount() > 0) {
                if (getCurrentItem() == 0 && dx > slideOutDistance) {
                    reported = true;
                    listener.onSlideOut(0);
                } else if (getCurrentItem() == adapter.getCount() - 1 && -dx > slideOutDistance) {
                    reported = true;
                    listener.onSlideOut(1);
                }
            }
        }
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public interface OnPhotoPageListener {

        /**
         * @param outPosition 0 when dragged on past the first picture, 1 past the last one
         */
        void onSlideOut(int outPosition);
    }
}
