/*
 * Stand-in for XCL-Charts' ChartView (see renderer.XEnum): a View that draws through
 * render(Canvas) and lets drags pan and pinches zoom a bound chart, as far as the chart allows.
 */
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.xclcharts.renderer.XChart;

public class ChartView extends View {
    private XChart mBoundChart;
    private ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mBoundChart != null) {
                    mBoundChart.scale(detector.getScaleFactor());
                    invalidate();
                }
                return true;
            }
        });
    }

    /**
     * Subclasses draw their chart on the canvas here; the view itself has no chart, so by itself
     * it draws nothing.
     */
    public void render(Canvas canvas) {
    }

    /** Drags on the view pan the chart and pinches zoom it, as far as it allows. */
    public void bindTouch(View view, XChart chart) {
        mBoundChart = chart;
    }

    /** Draws again. */
    public void refreshChart() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBoundChart == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        if (!mBoundChart.isPanEnabled() || mScaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                mBoundChart.pan(event.getX() - mLastX, event.getY() - mLastY);
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
