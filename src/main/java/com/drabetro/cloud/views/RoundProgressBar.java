package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Circular countdown of the splash ad: a dark disc with a ring that shrinks as the progress goes
 * down to 0, and a text in the centre (the seconds left, or the skip label).
 */
public class RoundProgressBar extends View {

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final float ringWidth;

    private int max = 100;
    private int progress;
    private String text = "";

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        discPaint.setColor(0x80000000);
        discPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /**
     * The progress that fills the whole ring; values below 1 count as 1.
     */
    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    /**
     * The part of the ring drawn, from 0 (none) to max (all of it), clamped to that range.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /**
     * Shows the skip label in the centre, followed by the seconds when seconds is above 0.
     */
    public void setSkipText(int seconds, String skipText) {
        String label = skipText == null ? "" : skipText;
        this.text = seconds > 0 ? label + " " + seconds : label;
        invalidate();
    }

    /**
     * Size of the centre text, in pixels.
     */
    public void setTextSize(float textSizePx) {
        textPaint.setTextSize(textSizePx);
        invalidate();
    }

    /**
     * Shows the seconds left in the centre.
     */
    public void setText(int seconds) {
        this.text = seconds + "s";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, discPaint);
        float inset = ringWidth / 2f;
        ringBounds.set(cx - radius + inset, cy - radius + inset, cx + radius - inset, cy + radius - inset);
        // The ring starts at twelve o'clock and runs clockwise.
        canvas.drawArc(ringBounds, -90, 360f * progress / max, false, ringPaint);
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = cy - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, cx, baseline, textPaint);
        }
    }
}
