/*
 * Part of the XCL-Charts stand-in (see XEnum): what every chart has, the area it is drawn in (the
 * chart range) less its padding (the plot area), and its zoom, pan and click switches.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class XChart {
    private float mWidth;
    private float mHeight;
    private float mPaddingLeft;
    private float mPaddingTop;
    private float mPaddingRight;
    private float mPaddingBottom;
    private boolean mScaleEnabled = true;
    private boolean mPanEnabled = true;
    private boolean mListenItemClick;
    private float mTranslateX;
    private float mTranslateY;
    private float mScale = 1f;

    /** The chart fills a width by height area from the view's top-left corner. */
    public void setChartRange(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /** Space between the chart range and the plot area, in pixels. */
    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    /** Pinching does not zoom the chart (it does by default). */
    public void disableScale() {
        mScaleEnabled = false;
    }

    /** Taps on the chart's items are looked up. */
    public void ActiveListenItemClick() {
        mListenItemClick = true;
    }

    public boolean getListenItemClickStatus() {
        return mListenItemClick;
    }

    /** Whether the point lies in the plot area. */
    public boolean isPlotClickArea(float x, float y) {
        return getPlotArea().contains(x, y);
    }

    public RectF getPlotArea() {
        return new RectF(mPaddingLeft + mTranslateX, mPaddingTop + mTranslateY,
                mWidth - mPaddingRight + mTranslateX, mHeight - mPaddingBottom + mTranslateY);
    }

    public boolean isPanEnabled() {
        return mPanEnabled;
    }

    /** Zooms the chart by the factor (about the middle of the chart range) when zooming is on. */
    public void scale(float factor) {
        if (mScaleEnabled) {
            mScale = Math.max(1f, Math.min(4f, mScale * factor));
        }
    }

    /** Turns panning off. */
    public void disablePanMode() {
        mPanEnabled = false;
    }

    /** Moves the plot by the drag distance when panning is on (it is by default). */
    public void pan(float dx, float dy) {
        if (mPanEnabled) {
            mTranslateX += dx;
            mTranslateY += dy;
        }
    }

    /** Draws the chart; false when there is no area to draw in. */
    public boolean render(Canvas canvas) {
        if (mWidth <= 0 || mHeight <= 0) {
            return false;
        }
        int save = canvas.save();
        canvas.scale(mScale, mScale, mWidth / 2, mHeight / 2);
        draw(canvas, getPlotArea());
        canvas.restoreToCount(save);
        return true;
    }

    protected abstract void draw(Canvas canvas, RectF plot);
}
