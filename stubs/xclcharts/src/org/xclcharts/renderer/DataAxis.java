/*
 * Part of the XCL-Charts stand-in (see XEnum): the value axis of a line chart, its range, tick step
 * and how its labels look.
 */
package org.xclcharts.renderer;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.common.IFormatterTextCallBack;

public class DataAxis {
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double mMin;
    private double mMax = 100;
    private double mStep = 10;
    private Paint.Align mTickAlign = Paint.Align.RIGHT;
    private IFormatterTextCallBack mFormatter;

    public DataAxis() {
        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextAlign(Paint.Align.RIGHT);
        mLabelPaint.setTextSize(11 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    public void setAxisMin(double min) {
        mMin = min;
    }

    public void setAxisMax(double max) {
        mMax = max;
    }

    /** Value between two ticks. */
    public void setAxisSteps(double step) {
        mStep = step;
    }

    /** LEFT puts the tick marks outside the plot, RIGHT inside. */
    public void setHorizontalTickAlign(Paint.Align align) {
        mTickAlign = align;
    }

    public Paint getTickLabelPaint() {
        return mLabelPaint;
    }

    /** Turns each tick value into its label. */
    public void setLabelFormatter(IFormatterTextCallBack formatter) {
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

    /** The label of a tick: whole values without decimals, passed through the formatter. */
    public String label(double value) {
        String text = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
        return mFormatter == null ? text : mFormatter.textFormatter(text);
    }
}
