package com.drabetro.cloud.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the points mall's banners that tells when a finger goes down on it and when it is
 * lifted, so the screen can pause its automatic paging meanwhile.
 */
public class IntegarlViewPager extends ViewPager {

    private OnViewPagerTouchListener touchListener;

    public IntegarlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchEventListener(OnViewPagerTouchListener listener) {
        this.touchListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouchStart();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    touchListener.onTouchEnd();
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnViewPagerTouchListener {
        void onTouchStart();

        void onTouchEnd();
    }
}
