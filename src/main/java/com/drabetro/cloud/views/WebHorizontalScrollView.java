/*
 * A vertical ScrollView that records where each touch starts. Once a move is more horizontal than
 * vertical, it requests that touch interception be disallowed, which leaves horizontal drags to
 * the content inside it.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WebHorizontalScrollView extends ScrollView {

    private float downX;
    private float downY;

    public WebHorizontalScrollView(Context context) {
        super(context);
    }

    public WebHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Mostly horizontal drags: keep parents from intercepting them
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    // The request also sets the flag on this view, so the view does not start its
                    // own scroll for the rest of the gesture. The flag clears when the next
                    // gesture begins.
                    requestDisallowInterceptTouchEvent(true);
                }
                break;

        }

        return super.onInterceptTouchEvent(ev);
    }
}
