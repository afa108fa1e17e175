/*
 * Part of the XCL-Charts stand-in (see XEnum): the legend of a chart, a row of colour boxes with
 * their keys above the plot, until hidden.
 */
package org.xclcharts.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class PlotLegend {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mVisible = true;

    public PlotLegend() {
        mPaint.setTextSize(12 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public void hide() {
        mVisible = false;
    }

    /** Draws the keys left to right just above the plot area. */
    public void draw(Canvas canvas, RectF plot, List<String> keys, List<Integer> colors) {
        if (!mVisible) {
            return;
        }
        float box = mPaint.getTextSize();
        float x = plot.left;
        float y = plot.top - box;
        for (int i = 0; i < keys.size(); i++) {
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            x += box * 1.5f;
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(keys.get(i), x, y, mPaint);
            x += mPaint.measureText(keys.get(i)) + box;
        }
    }
}
