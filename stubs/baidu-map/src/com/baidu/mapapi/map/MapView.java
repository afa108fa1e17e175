/*
 * Stand-in for the Baidu map SDK's MapView, which no registry serves. Map tiles are an outside
 * service that is not rebuilt here: the view draws its overlays (markers, lines) on a blank
 * background in Web Mercator, and a drag pans while a pinch zooms, each change reported to the
 * map's status listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    static final int TILE_SIZE = 256;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;
    /** Reason passed with a change made by a gesture. */
    private static final int REASON_GESTURE = 1;

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;
    private boolean mPaused;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEE));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                MapStatus status = mMap.getStatus();
                float zoom = clampZoom(status.zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                mMap.changeStatus(new MapStatus(zoom, status.target), REASON_GESTURE);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** Activity lifecycle: drawing starts again. */
    public void onResume() {
        mPaused = false;
        invalidate();
    }

    /** Activity lifecycle: nothing is drawn until onResume. */
    public void onPause() {
        mPaused = true;
    }

    /** Activity lifecycle: drops the overlays. */
    public void onDestroy() {
        mMap.clear();
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, mMap.getStatus().zoom);
    }

    PointF toScreen(LatLng position) {
        LatLng center = mMap.getStatus().target;
        double size = worldSize();
        float x = (float) ((mercatorX(position.longitude) - mercatorX(center.longitude)) * size + getWidth() / 2.0);
        float y = (float) ((mercatorY(position.latitude) - mercatorY(center.latitude)) * size + getHeight() / 2.0);
        return new PointF(x, y);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mMap.onViewSized();
    }

    /**
     * Only the overlays and the compass are drawn here. The Baidu view also shows its logo, a
     * scale bar and zoom buttons.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaused) {
            return;
        }
        for (Overlay overlay : mMap.overlaysInOrder()) {
            if (overlay.isVisible()) {
                overlay.draw(canvas, this);
            }
        }
        if (mMap.isCompassEnabled()) {
            drawCompass(canvas);
        }
    }

    private void drawCompass(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 16 * density;
        float cx = radius + 8 * density;
        float cy = radius + 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(Color.rgb(0xD3, 0x2F, 0x2F));
        mPaint.setTextSize(radius);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("N", cx, cy + radius / 3, mPaint);
    }

    /**
     * Only a one-finger drag and a pinch change the camera here. The Baidu view also zooms on a
     * double tap and rotates and tilts the map with two-finger gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    pan(event.getX() - mLastX, event.getY() - mLastY);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                return true;
            default:
                return true;
        }
    }

    private void pan(float dx, float dy) {
        MapStatus status = mMap.getStatus();
        double size = worldSize();
        double x = mercatorX(status.target.longitude) - dx / size;
        double y = mercatorY(status.target.latitude) - dy / size;
        LatLng target = new LatLng(latitudeOf(Math.max(0, Math.min(1, y))), x * 360 - 180);
        mMap.changeStatus(new MapStatus(status.zoom, target), REASON_GESTURE);
    }
}
