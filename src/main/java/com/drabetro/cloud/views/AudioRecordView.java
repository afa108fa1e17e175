/*
 * Draws a circular progress ring: a full circle in transparent paint, then a green arc clockwise
 * from the top whose sweep is progress divided by maxProgress times 360 degrees. setProgress
 * redraws at once.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drabetro.jnxw.R;

public class AudioRecordView extends View {

    private int progress;

    private int maxProgress = 100;

    private int strokeWidth;

    private Paint paint;

    private RectF arcRect;

    public AudioRecordView(Context context) {
        super(context);
        init();
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcRect = new RectF();
        paint = new Paint();
        // The ring thickness comes from the DIMEN_11DP resource in pixels.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.DIMEN_11DP);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Drawing uses a square of the shorter side, so in a non-square view the circle stays
        // within the view.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }

        paint.setAntiAlias(true);
        paint.setColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);

        int strokeWidth = this.strokeWidth;
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // The arc is inset by half the stroke so the stroke is not clipped at the edges. For
        // example, a 30px stroke in a 200px view gives a rectangle from 15 to 185.
        arcRect.left = arcRect.top = strokeWidth / 2;
        arcRect.right = width - strokeWidth / 2;
        arcRect.bottom = height - strokeWidth / 2;
        canvas.drawArc(arcRect, -90, 360, false, paint);

        paint.setColor(Color.rgb(182, 232, 73));
        // -90 degrees is twelve o'clock. For example, progress 25 of 100 sweeps 90 degrees.
        canvas.drawArc(arcRect, -90, (float) progress / (float) maxProgress * 360, false, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // Does not invalidate, so the new maximum shows on the next draw, for example after the
        // next setProgress.
        this.maxProgress = maxProgress;
    }
}
