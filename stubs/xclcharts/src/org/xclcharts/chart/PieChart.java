/*
 * Stand-in for XCL-Charts' PieChart (see renderer.XEnum): a pie filling the plot area, slices clockwise from the top in data order sized by their share in
 * percent, labels inside the slices, and a selected slice pulled out when focus is shown. A tap can
 * be traced to its slice.
 */
package org.xclcharts.chart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.event.click.ArcPosition;
import org.xclcharts.renderer.PlotLegend;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends XChart {
    /** How far a selected slice is pulled out, as a share of the radius. */
    private static final float FOCUS_OFFSET = 0.08f;
    private static final float START_ANGLE = -90f;

    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PlotLegend mLegend = new PlotLegend();
    private List<PieData> mData = new ArrayList<>();
    private XEnum.SliceLabelStyle mLabelStyle;
    private boolean mShowFocus;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public PieChart() {
        mLabelPaint.setColor(Color.BLACK);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        mLabelPaint.setTextSize(12 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /** Where slice labels are drawn; without a style they are not drawn. */
    public void setLabelStyle(XEnum.SliceLabelStyle style) {
        mLabelStyle = style;
    }

    public Paint getLabelPaint() {
        return mLabelPaint;
    }

    /** Selected slices are drawn pulled out. */
    public void showClikedFocus() {
        mShowFocus = true;
    }

    public PlotLegend getPlotLegend() {
        return mLegend;
    }

    public void setDataSource(List<PieData> data) {
        mData = data;
    }

    /**
     * The slice at the point, or null when the point is outside the pie.
     */
    public ArcPosition getPositionRecord(float x, float y) {
        double dx = x - mCenterX;
        double dy = y - mCenterY;
        if (mRadius <= 0 || Math.hypot(dx, dy) > mRadius * (1 + FOCUS_OFFSET)) {
            return null;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE;
        angle = (angle % 360 + 360) % 360;
        double start = 0;
        for (int i = 0; i < mData.size(); i++) {
            double sweep = mData.get(i).getPercentage() * 3.6;
            if (angle >= start && angle < start + sweep) {
                return new ArcPosition(i);
            }
            start += sweep;
        }
        return null;
    }

    @Override
    protected void draw(Canvas canvas, RectF plot) {
        mCenterX = plot.centerX();
        mCenterY = plot.centerY();
        mRadius = Math.min(plot.width(), plot.height()) / 2f / (1 + FOCUS_OFFSET);
        List<String> keys = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float start = START_ANGLE;
        for (PieData slice : mData) {
            float sweep = (float) (slice.getPercentage() * 3.6);
            float middle = (float) Math.toRadians(start + sweep / 2);
            float shift = mShowFocus && slice.getSelected() ? mRadius * FOCUS_OFFSET : 0;
            float cx = mCenterX + (float) Math.cos(middle) * shift;
            float cy = mCenterY + (float) Math.sin(middle) * shift;
            mSlicePaint.setColor(slice.getColor());
            canvas.drawArc(new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius), start, sweep, true, mSlicePaint);
            if (mLabelStyle == XEnum.SliceLabelStyle.INSIDE && slice.getLabel() != null) {
                float lx = cx + (float) Math.cos(middle) * mRadius * 0.6f;
                float ly = cy + (float) Math.sin(middle) * mRadius * 0.6f;
                Paint.FontMetrics metrics = mLabelPaint.getFontMetrics();
                canvas.drawText(slice.getLabel(), lx, ly - (metrics.ascent + metrics.descent) / 2, mLabelPaint);
            }
            keys.add(slice.getKey());
            colors.add(slice.getColor());
            start += sweep;
        }
        mLegend.draw(canvas, plot, keys, colors);
    }
}
