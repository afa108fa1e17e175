/*
 * TextView that shrinks its text to fit its width. onTextChanged and width changes call
 * adjustTextSize, which measures the text with a private copy of the Paint. It starts at the
 * original size and steps down by 2 sp until the text fits or 9 sp is reached. It also stops early
 * when the view is tall enough to hold the text over several lines. When the text fits at the
 * original size, that size is put back.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {
    /**
     * Bounds in sp; a starting size at or below the minimum is replaced by the maximum.
     */
    private static float minTextSize = 9f;
    private static float maxTextSize = 15f;
    private Paint paint;
    private float originalTextSize;
    private float minSize;

    public CustomTextView(Context context, AttributeSet set) {
        super(context, set);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.set(getPaint());
        // Converts px to sp, for example 42 px at a scaledDensity of 3 gives 14 sp.
        originalTextSize = getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        if (originalTextSize <= minTextSize)
            originalTextSize = maxTextSize;
        minSize = minTextSize;
    }

    private void adjustTextSize(String text, int viewWidth) {
        if (viewWidth <= 0)
            return;
        // Only the width inside the horizontal padding counts as room for text.
        float displayWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        float textSize = originalTextSize;
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(textSize * scaledDensity);
        float textWidth = paint.measureText(text);

        if (textWidth > displayWidth) {

            while (textSize > minSize) {
                if (paint.measureText(text) <= displayWidth)
                    break;

                // Steps of 2 sp, so an original size of 15 is tried at 13, 11 and then 9.
                textSize -= 2;
                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                // Number of lines that fit in the view height: the line height in px plus 2. The
                // metrics come from the paint still at the size before this step. For example, a
                // height of 100 with a 40 px line gives 100/42 ≈ 2.38.
                float font = (float) (getHeight() / (Math.ceil(fontMetrics.descent - fontMetrics.top) + 2));
                boolean heightTooHigh = font >= 1.75;

                float widthRatio = paint.measureText(text) / displayWidth;
                boolean widthLint = font >= widthRatio;

                // Stops shrinking when at least 1.75 lines fit and the line count covers the width
                // overflow. For example, 2.38 lines against text 1.5 times the width stops the
                // loop.
                if (heightTooHigh & widthLint)
                    break;
                if (textSize <= minSize) {
                    textSize = minSize;
                    break;
                } else {
                    paint.setTextSize(textSize * scaledDensity);
                }
            }

            // setTextSize(float) takes sp, the same unit as textSize.
            setTextSize(textSize);
        } else if (getTextSize() != textSize * scaledDensity) {
            setTextSize(originalTextSize);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout the width is 0, and adjustTextSize then returns without change.
        adjustTextSize(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        // A change in height alone does not trigger a new fit.
        if (w != oldW) {
            adjustTextSize(getText().toString(), w);
        }
    }
}
