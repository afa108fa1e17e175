/*
 * Part of the XCL-Charts stand-in (see XEnum), under the obfuscated names the code uses: the value
 * axis of a line chart, its range, tick step and how its labels look.
 */
package org.xclcharts.renderer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.b.d;

public class DataAxis {
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double mMin;
    private double mMax = 100;
    private double mStep = 10;
    private Paint.Align mTickAlign = Paint.Align.RIGHT;
    private d mFormatter;

    public DataAxis() {
        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        mLabelPaint.setTextSize(11 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /** setAxisMin. */
    public void a(double min) {
        mMin = min;
    }

    /** setAxisMax. */
    public void b(double max) {
        mMax = max;
    }

    /** setAxisSteps: value between two ticks. */
    public void c(double step) {
        mStep = step;
    }

    /** setHorizontalTickAlign: LEFT puts the tick marks outside the plot, RIGHT inside. */
    public void a(Paint.Align align) {
        mTickAlign = align;
    }

    /** getTickLabelPaint. */
    public Paint e() {
        return mLabelPaint;
    }

    /** setLabelFormatter: turns each tick value into its label. */
    public void a(d formatter) {
        mFormatter = formatter;
    }

    public double getMin() {
        return mMin;
    }

    public double getMax() {
        return mMax;
    }

    public double getStep() {
        return mStep;
    }

    public Paint.Align getTickAlign() {
        return mTickAlign;
    }

    public Paint getLabelPaint() {
        return mLabelPaint;
    }

    /** The label of a tick: whole values without decimals, passed through the formatter. */
    public String label(double value) {
        String text = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
        return mFormatter == null ? text : mFormatter.a(text);
    }
}
