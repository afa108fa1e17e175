/*
 * Stand-in for the Baidu map SDK's PolylineOptions (see MapView): a line through positions.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private int mWidth = 5;
    private int mColor = Color.BLACK;
    private int mZIndex;
    private List<LatLng> mPoints = new ArrayList<>();

    /** Line width in pixels. */
    public PolylineOptions width(int width) {
        mWidth = width;
        return this;
    }

    /** ARGB colour. */
    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    /**
     * Any list is taken here, and a line with fewer than two points is later skipped when drawing.
     * Baidu's PolylineOptions throws IllegalArgumentException as soon as it is given fewer than
     * two points.
     */
    public PolylineOptions points(List<LatLng> points) {
        mPoints = new ArrayList<>(points);
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Polyline(map, this);
    }

    /** A line made from these options. */
    static final class Polyline extends Overlay {
        private final List<LatLng> mPoints;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Polyline(BaiduMap map, PolylineOptions options) {
            super(map, options.mZIndex);
            mPoints = options.mPoints;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(options.mWidth);
            mPaint.setColor(options.mColor);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        void draw(Canvas canvas, MapView view) {
            if (mPoints.size() < 2) {
                return;
            }
            Path path = new Path();
            for (int i = 0; i < mPoints.size(); i++) {
                PointF p = view.toScreen(mPoints.get(i));
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            canvas.drawPath(path, mPaint);
        }
    }
}
