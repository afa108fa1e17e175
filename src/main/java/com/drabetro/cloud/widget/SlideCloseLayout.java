package com.drabetro.cloud.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout of a full-screen picture viewer that closes when its content is dragged up or down far
 * enough (a quarter of its height): the content follows the finger and the background fades with
 * the distance. A shorter drag springs back. Dragging can be locked, for example while a picture
 * is zoomed and the finger pans it.
 */
public class SlideCloseLayout extends FrameLayout {

    private final int touchSlop;
    private Drawable background;
    private OnSlideCloseListener listener;
    private boolean locked;
    private boolean dragging;
    private float downX;
    private float downY;

    public SlideCloseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideCloseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The background whose alpha follows the drag (255 at rest, 0 at the closing distance).
     */
    public void setGradualBackground(Drawable background) {
        this.background = background;
    }

    public void setLayoutScrollListener(OnSlideCloseListener listener) {
        this.listener = listener;
    }

    public void lockScroll() {
        locked = true;
    }

    public void unlockScroll() {
        locked = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (locked || ev.getPointerCount() > 1) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getRawX() - downX);
                float dy = Math.abs(ev.getRawY() - downY);
                // Only a mainly vertical drag is taken; sideways ones stay with the pager.
                if (dy > touchSlop && dy > dx * 2) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        View content = getChildCount() > 0 ? getChildAt(0) : this;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = ev.getRawY() - downY;
                content.setTranslationY(offset);
                updateAlpha(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float distance = content.getTranslationY();
                if (Math.abs(distance) > getHeight() / 4f) {
                    if (listener != null) {
                        listener.onClosed();
                    }
                } else {
                    springBack(content, distance);
                }
                return true;
            default:
                return true;
        }
    }

    private void springBack(final View content, float from) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, 0f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                content.setTranslationY(value);
                updateAlpha(value);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateAlpha(0);
            }
        });
        animator.start();
    }

    /**
     * Fades the background with the distance and tells the listener the alpha (0 to 255).
     */
    private void updateAlpha(float offset) {
        float limit = getHeight() / 4f;
        float fraction = limit <= 0 ? 0 : Math.min(1f, Math.abs(offset) / limit);
        int alpha = (int) (255 * (1f - fraction));
        if (background != null) {
            background.setAlpha(alpha);
        }
        if (listener != null) {
            listener.onScrollChanged(alpha);
        }
    }

    public interface OnSlideCloseListener {

        /**
         * The content was dragged far enough: the screen should close.
         */
        void onClosed();

        /**
         * The background alpha during a drag, 255 at rest down to 0.
         */
        void onScrollChanged(int position);
    }
}
