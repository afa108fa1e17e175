/*
 * Stand-in for com.william.widget.RoundImageView, which no registry serves: an ImageView whose
 * image is clipped to rounded corners (or a circle), with an optional border drawn over its edge.
 */
package com.william.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {
    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRadius;
    private int mBorderWidth;
    private boolean mCircle;

    public RoundImageView(Context context) {
        super(context);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Corner radius and border width in pixels, the border's ARGB colour, and whether to clip to a
     * circle instead (the radius is then ignored). A width of 0 draws no border.
     */
    public void setRadiusAndBorder(int radius, int borderWidth, int borderColor, boolean circle) {
        mRadius = radius;
        mBorderWidth = borderWidth;
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStrokeWidth(borderWidth);
        mCircle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBounds.set(0, 0, getWidth(), getHeight());
        float radius = mCircle ? Math.min(getWidth(), getHeight()) / 2f : mRadius;
        if (radius <= 0) {
            super.onDraw(canvas);
        } else {
            mClipPath.reset();
            if (mCircle) {
                mClipPath.addCircle(mBounds.centerX(), mBounds.centerY(), radius, Path.Direction.CW);
            } else {
                mClipPath.addRoundRect(mBounds, radius, radius, Path.Direction.CW);
            }
            int save = canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
        if (mBorderWidth > 0) {
            float inset = mBorderWidth / 2f;
            mBounds.inset(inset, inset);
            if (mCircle) {
                canvas.drawCircle(mBounds.centerX(), mBounds.centerY(), radius - inset, mBorderPaint);
            } else {
                canvas.drawRoundRect(mBounds, Math.max(0, radius - inset), Math.max(0, radius - inset), mBorderPaint);
            }
        }
    }
}
