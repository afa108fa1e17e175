/*
 * Stand-in for XCL-Charts' SplineChart (see renderer.XEnum): lines through points over a plot area, x on the category axis (its labels spread evenly
 * along the bottom between the axis minimum and maximum) and y on the data axis (ticks and labels
 * on the left), with optional grid lines.
 */
package org.xclcharts.chart;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import org.xclcharts.renderer.DataAxis;
import org.xclcharts.renderer.PlotGrid;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Draws the chart in a fixed order: the data axis ticks, labels and horizontal grid lines, then
 * the category labels and vertical grid lines, then the two axis lines, and then each line as a
 * path with a dot at every point. Points are mapped linearly by xOf and yOf from the category and
 * data axis ranges; when a range has zero span, its points sit on the left or bottom edge.
 * Category labels are spread evenly by their count and do not use the category axis minimum and
 * maximum, so they line up with points only when the points do the same.
 */
public class SplineChart extends XChart {
    private final DataAxis mDataAxis = new DataAxis();
    private final PlotGrid mGrid = new PlotGrid();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCategoryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;
    private LinkedList<String> mCategories = new LinkedList<>();
    private LinkedList<SplineData> mData = new LinkedList<>();
    private double mCategoryMin;
    private double mCategoryMax = 1;
    private XEnum.CrurveLineStyle mCurveStyle = XEnum.CrurveLineStyle.BEZIERCURVE;

    public SplineChart() {
        mAxisPaint.setColor(Color.GRAY);
        mAxisPaint.setStrokeWidth(mDensity);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(mDensity);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mCategoryPaint.setColor(Color.DKGRAY);
        mCategoryPaint.setTextAlign(Paint.Align.CENTER);
        mCategoryPaint.setTextSize(11 * Resources.getSystem().getDisplayMetrics().scaledDensity);
    }

    /** The labels along the bottom. */
    public void setCategories(LinkedList<String> categories) {
        mCategories = categories;
    }

    /** The lines. */
    public void setDataSource(LinkedList<SplineData> data) {
        mData = data;
    }

    public DataAxis getDataAxis() {
        return mDataAxis;
    }

    /** The x value at the right edge of the plot. */
    public void setCategoryAxisMax(float max) {
        mCategoryMax = max;
    }

    /** The x value at the left edge of the plot. */
    public void setCategoryAxisMin(float min) {
        mCategoryMin = min;
    }

    public PlotGrid getPlotGrid() {
        return mGrid;
    }

    /** Curves or straight segments between points. */
    public void setCrurveLineStyle(XEnum.CrurveLineStyle style) {
        mCurveStyle = style;
    }

    private float xOf(RectF plot, double x) {
        double span = mCategoryMax - mCategoryMin;
        return (float) (plot.left + (span == 0 ? 0 : (x - mCategoryMin) / span) * plot.width());
    }

    private float yOf(RectF plot, double y) {
        double span = mDataAxis.getMax() - mDataAxis.getMin();
        return (float) (plot.bottom - (span == 0 ? 0 : (y - mDataAxis.getMin()) / span) * plot.height());
    }

    @Override
    protected void draw(Canvas canvas, RectF plot) {
        drawDataAxis(canvas, plot);
        drawCategories(canvas, plot);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mAxisPaint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mAxisPaint);
        for (SplineData line : mData) {
            drawLine(canvas, plot, line);
        }
    }

    private void drawDataAxis(Canvas canvas, RectF plot) {
        double step = mDataAxis.getStep();
        if (step <= 0) {
            return;
        }
        Paint labelPaint = mDataAxis.getTickLabelPaint();
        float tick = 4 * mDensity;
        boolean outside = mDataAxis.getTickAlign() == Paint.Align.LEFT;
        mGridPaint.setPathEffect(mGrid.getHorizontalStyle() == XEnum.LineStyle.DASH
                ? new DashPathEffect(new float[]{4 * mDensity, 4 * mDensity}, 0) : null);
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        for (double value = mDataAxis.getMin(); value <= mDataAxis.getMax() + step / 1000; value += step) {
            float y = yOf(plot, value);
            if (mGrid.isHorizontalShown() && value > mDataAxis.getMin()) {
                Path path = new Path();
                path.moveTo(plot.left, y);
                path.lineTo(plot.right, y);
                canvas.drawPath(path, mGridPaint);
            }
            float tickEnd = outside ? plot.left - tick : plot.left + tick;
            canvas.drawLine(plot.left, y, tickEnd, y, mAxisPaint);
            canvas.drawText(mDataAxis.label(value), Math.min(plot.left, tickEnd) - tick, y - (metrics.ascent + metrics.descent) / 2, labelPaint);
        }
        mGridPaint.setPathEffect(null);
    }

    private void drawCategories(Canvas canvas, RectF plot) {
        int count = mCategories.size();
        if (count == 0) {
            return;
        }
        float textY = plot.bottom + mCategoryPaint.getTextSize() + 4 * mDensity;
        for (int i = 0; i < count; i++) {
            float x = count == 1 ? plot.left : plot.left + plot.width() * i / (count - 1);
            if (mGrid.isVerticalShown() && i > 0) {
                canvas.drawLine(x, plot.top, x, plot.bottom, mGridPaint);
            }
            canvas.drawText(mCategories.get(i), x, textY, mCategoryPaint);
        }
    }

    private void drawLine(Canvas canvas, RectF plot, SplineData line) {
        List<PointF> points = new ArrayList<>();
        for (PointD point : line.getPoints()) {
            points.add(new PointF(xOf(plot, point.x), yOf(plot, point.y)));
        }
        if (points.isEmpty()) {
            return;
        }
        mLinePaint.setColor(line.getColor());
        mLinePaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);
        for (int i = 1; i < points.size(); i++) {
            PointF from = points.get(i - 1);
            PointF to = points.get(i);
            if (mCurveStyle == XEnum.CrurveLineStyle.BEELINE) {
                path.lineTo(to.x, to.y);
            } else {
                float midX = (from.x + to.x) / 2;
                path.cubicTo(midX, from.y, midX, to.y, to.x, to.y);
            }
        }
        canvas.drawPath(path, mLinePaint);
        mLinePaint.setStyle(Paint.Style.FILL);
        for (PointF p : points) {
            canvas.drawCircle(p.x, p.y, 3 * mDensity, mLinePaint);
        }
    }
}
