/*
 * Stand-in for the Tencent raster map SDK's MapView, which no registry serves. Map tiles come
 * from an outside service that is not rebuilt here: the view is a plain surface that keeps a centre
 * and a zoom level (Web Mercator, 256 px tiles) and draws its markers, and the info windows shown,
 * on a blank background. Draggable markers follow the finger.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private static final int TILE_SIZE = 256;

    private final MapController mController = new MapController(this);
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double mCenterLatitude;
    private double mCenterLongitude;
    private int mZoom = 10;
    private Marker mDragged;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE3));
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public MapController getController() {
        return mController;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        mMarkers.add(marker);
        invalidate();
        return marker;
    }

    /** Activity lifecycle: drops the markers and stops any movement. */
    public void onDestroy() {
        mController.cancelAnimation();
        mMarkers.clear();
    }

    /** Activity lifecycle: stops any movement; nothing else runs in the background here. */
    public void onPause() {
        mController.cancelAnimation();
    }

    /** Activity lifecycle: redraws the map. */
    public void onResume() {
        invalidate();
    }

    /** Activity lifecycle: stops any movement. */
    public void onStop() {
        mController.cancelAnimation();
    }

    void setZoomLevel(int zoom) {
        mZoom = zoom;
        invalidate();
    }

    void setCenterDegrees(double latitude, double longitude) {
        mCenterLatitude = latitude;
        mCenterLongitude = longitude;
        invalidate();
    }

    double getCenterLatitude() {
        return mCenterLatitude;
    }

    double getCenterLongitude() {
        return mCenterLongitude;
    }

    private double worldSize() {
        return TILE_SIZE * Math.pow(2, mZoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng position) {
        double size = worldSize();
        float x = (float) ((mercatorX(position.getLongitude()) - mercatorX(mCenterLongitude)) * size + getWidth() / 2.0);
        float y = (float) ((mercatorY(position.getLatitude()) - mercatorY(mCenterLatitude)) * size + getHeight() / 2.0);
        return new PointF(x, y);
    }

    private LatLng fromScreen(float x, float y) {
        double size = worldSize();
        double mx = mercatorX(mCenterLongitude) + (x - getWidth() / 2.0) / size;
        double my = mercatorY(mCenterLatitude) + (y - getHeight() / 2.0) / size;
        double longitude = mx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }

    /** Where the marker's image is drawn: its tip (bottom centre) sits on the position. */
    private RectF markerBounds(Marker marker) {
        PointF p = toScreen(marker.getPosition());
        Bitmap bitmap = marker.getIcon().getBitmap();
        return new RectF(p.x - bitmap.getWidth() / 2f, p.y - bitmap.getHeight(),
                p.x + bitmap.getWidth() / 2f, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Marker marker : mMarkers) {
            if (marker.getPosition() == null) {
                continue;
            }
            RectF bounds = markerBounds(marker);
            canvas.drawBitmap(marker.getIcon().getBitmap(), bounds.left, bounds.top, null);
            if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                drawInfoWindow(canvas, marker.getTitle(), bounds.centerX(), bounds.top);
            }
        }
    }

    private void drawInfoWindow(Canvas canvas, String title, float centerX, float bottom) {
        float padding = mPaint.getTextSize() / 2;
        float textWidth = mPaint.measureText(title);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float height = metrics.descent - metrics.ascent + padding * 2;
        RectF box = new RectF(centerX - textWidth / 2 - padding, bottom - padding - height,
                centerX + textWidth / 2 + padding, bottom - padding);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        canvas.drawRoundRect(box, padding, padding, mPaint);
        mPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        canvas.drawText(title, box.left + padding, box.top + padding - metrics.ascent, mPaint);
    }

    /**
     * Touch only drags markers here: a press that misses every draggable marker returns false, so
     * the map never pans or zooms under the finger, unlike the SDK's map view, which moves with
     * gestures.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = null;
                for (int i = mMarkers.size() - 1; i >= 0; i--) {
                    Marker marker = mMarkers.get(i);
                    if (marker.isDraggable() && marker.getPosition() != null
                            && markerBounds(marker).contains(event.getX(), event.getY())) {
                        mDragged = marker;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mDragged != null) {
                    mDragged.setPosition(fromScreen(event.getX(), event.getY()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = mDragged != null;
                mDragged = null;
                return wasDragging;
            default:
                return mDragged != null;
        }
    }
}
