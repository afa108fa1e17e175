/*
 * Stand-in for the Tencent raster map SDK's MapController (see MapView): moves and zooms the map
 * view it belongs to.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.animation.ValueAnimator;

import com.tencent.mapsdk.raster.model.GeoPoint;

public class MapController {
    private static final long ANIMATION_MILLIS = 300;

    private final MapView mMapView;
    private ValueAnimator mAnimator;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    /**
     * Zoom level, where the whole world is 256 * 2^zoom pixels wide.
     */
    public void setZoom(int zoom) {
        mMapView.setZoomLevel(zoom);
    }

    /** Moves the centre at once. */
    public void setCenter(GeoPoint point) {
        cancelAnimation();
        mMapView.setCenterDegrees(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
    }

    /** Glides the centre to the point. */
    public void animateTo(GeoPoint point) {
        cancelAnimation();
        final double fromLat = mMapView.getCenterLatitude();
        final double fromLng = mMapView.getCenterLongitude();
        final double toLat = point.getLatitudeE6() / 1E6;
        final double toLng = point.getLongitudeE6() / 1E6;
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_MILLIS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                mMapView.setCenterDegrees(fromLat + (toLat - fromLat) * fraction, fromLng + (toLng - fromLng) * fraction);
            }
        });
        mAnimator.start();
    }

    void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}
