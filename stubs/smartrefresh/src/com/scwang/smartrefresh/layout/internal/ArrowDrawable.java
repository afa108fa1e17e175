/*
 * Part of the SmartRefreshLayout 1.x stand-in (see SmartRefreshLayout): the downward arrow of the
 * classic header and the upward one of the footer, used until another image is set.
 */
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final boolean mPointingDown;

    public ArrowDrawable(boolean pointingDown) {
        mPointingDown = pointingDown;
        mPaint.setColor(0xFF666666);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width();
        float h = b.height();
        mPaint.setStrokeWidth(Math.min(w, h) / 10f);
        float tip = mPointingDown ? b.bottom - h * 0.1f : b.top + h * 0.1f;
        float tail = mPointingDown ? b.top + h * 0.1f : b.bottom - h * 0.1f;
        float wing = mPointingDown ? tip - w * 0.35f : tip + w * 0.35f;
        mPath.reset();
        mPath.moveTo(b.exactCenterX(), tail);
        mPath.lineTo(b.exactCenterX(), tip);
        mPath.moveTo(b.left + w * 0.15f, wing);
        mPath.lineTo(b.exactCenterX(), tip);
        mPath.lineTo(b.right - w * 0.15f, wing);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
