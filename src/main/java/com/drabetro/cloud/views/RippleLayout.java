package com.drabetro.cloud.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round button background that sends out rings, like ripples on water, to draw the eye: three
 * rings grow from the centre to the edge and fade, over and over, once startRipple is called.
 */
public class RippleLayout extends View {

    private static final int RINGS = 3;
    private static final long PERIOD_MS = 2400L;

    private final Paint corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        corePaint.setColor(0xFF2589FF);
        ringPaint.setColor(0xFF2589FF);
    }

    /**
     * Starts the rings; calling it again while they run changes nothing.
     */
    public void startRipple() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PERIOD_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float coreRadius = maxRadius * 0.6f;
        if (animator != null) {
            for (int i = 0; i < RINGS; i++) {
                float progress = (phase + (float) i / RINGS) % 1f;
                float radius = coreRadius + (maxRadius - coreRadius) * progress;
                ringPaint.setAlpha((int) (120 * (1f - progress)));
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
        }
        canvas.drawCircle(cx, cy, coreRadius, corePaint);
    }
}
