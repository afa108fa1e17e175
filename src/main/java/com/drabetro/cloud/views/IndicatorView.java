/*
 * Draws one dot per page in a row, centred both ways, with the dot at the current index in the
 * highlight colour. setIndicatorCount and setCurrentIndicator hold the state. onMeasure asks for
 * exactly the row's width plus padding, and onDraw centres that same row in whatever width the
 * view was given.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Row of page dots under a pager, centred; the current page's dot is drawn in the highlight
 * colour.
 */
public class IndicatorView extends View {

    private static final int COLOR_NORMAL = 0xFFD8D8D8;
    private static final int COLOR_CURRENT = 0xFF2589FF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;
    private final float spacing;
    private int count;
    private int current;

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setIndicatorCount(int count) {
        // A negative count becomes 0. When the count shrinks below the highlighted index, the
        // highlight returns to the first dot.
        this.count = Math.max(0, count);
        if (current >= this.count) {
            current = 0;
        }
        // Layout is requested as well as a redraw, because the measured width depends on the
        // count.
        requestLayout();
        invalidate();
    }

    public void setCurrentIndicator(int index) {
        // Indexes outside 0..count-1 are ignored, so the old highlight stays.
        if (index >= 0 && index < count) {
            current = index;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots of 3dp radius with 8dp gaps need 3*6 + 2*8 = 34dp, before padding.
        int width = (int) (count * 2 * dotRadius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * dotRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float total = count * 2 * dotRadius + (count - 1) * spacing;
        // x starts at the centre of the first dot: the row's left edge after centring, plus one
        // radius.
        float x = (getWidth() - total) / 2f + dotRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? COLOR_CURRENT : COLOR_NORMAL);
            canvas.drawCircle(x, y, dotRadius, paint);
            x += 2 * dotRadius + spacing;
        }
    }
}
