/*
 * Stand-in for the Tencent raster map SDK (com.tencent.mapsdk.raster / tencentmap.mapsdk.map),
 * which no registry serves. Maps are an outside service (tiles, search) that is not rebuilt here:
 * the map view is a plain surface that keeps its centre and zoom and draws its markers on a blank
 * background. A GeoPoint is a position in millionths of a degree.
 */
package com.tencent.mapsdk.raster.model;

public class GeoPoint {
    private final int mLatitudeE6;
    private final int mLongitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        mLatitudeE6 = latitudeE6;
        mLongitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return mLatitudeE6;
    }

    public int getLongitudeE6() {
        return mLongitudeE6;
    }
}
