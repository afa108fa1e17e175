/*
 * Stand-in for the Tencent raster map SDK's LatLng (see GeoPoint): a position in degrees.
 */
package com.tencent.mapsdk.raster.model;

public class LatLng {
    private final double mLatitude;
    private final double mLongitude;

    public LatLng(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
