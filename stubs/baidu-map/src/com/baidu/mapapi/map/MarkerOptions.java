/*
 * Stand-in for the Baidu map SDK's MarkerOptions (see MapView): an image pinned to a position.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng mPosition;
    private BitmapDescriptor mIcon;
    private int mZIndex;
    private float mAnchorX = 0.5f;
    private float mAnchorY = 1f;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        mZIndex = zIndex;
        return this;
    }

    /**
     * Which point of the image sits on the position, as fractions of its width and height; the
     * default is the bottom centre.
     */
    public MarkerOptions anchor(float anchorX, float anchorY) {
        mAnchorX = anchorX;
        mAnchorY = anchorY;
        return this;
    }

    @Override
    Overlay createOverlay(BaiduMap map) {
        return new Marker(map, this);
    }

    /** A marker made from these options. */
    static final class Marker extends Overlay {
        private final LatLng mPosition;
        private final BitmapDescriptor mIcon;
        private final float mAnchorX;
        private final float mAnchorY;

        Marker(BaiduMap map, MarkerOptions options) {
            super(map, options.mZIndex);
            mPosition = options.mPosition;
            mIcon = options.mIcon;
            mAnchorX = options.mAnchorX;
            mAnchorY = options.mAnchorY;
        }

        @Override
        void draw(Canvas canvas, MapView view) {
            if (mPosition == null || mIcon == null) {
                return;
            }
            Bitmap bitmap = mIcon.getBitmap(view.getContext());
            if (bitmap == null) {
                return;
            }
            PointF p = view.toScreen(mPosition);
            canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * mAnchorX, p.y - bitmap.getHeight() * mAnchorY, null);
        }
    }
}
