/*
 * Stand-in for the Baidu map SDK's LatLngBounds (see LatLng): the smallest box holding a set of
 * positions.
 */
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng northeast;
    public final LatLng southwest;

    LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }

    /** Collects positions; build gives the box around them. */
    public static final class Builder {
        private double mNorth = -90;
        private double mSouth = 90;
        private double mEast = -180;
        private double mWest = 180;
        private boolean mEmpty = true;

        public Builder include(LatLng point) {
            mNorth = Math.max(mNorth, point.latitude);
            mSouth = Math.min(mSouth, point.latitude);
            mEast = Math.max(mEast, point.longitude);
            mWest = Math.min(mWest, point.longitude);
            mEmpty = false;
            return this;
        }

        /**
         * The box, or null when no position was included.
         */
        public LatLngBounds build() {
            if (mEmpty) {
                return null;
            }
            return new LatLngBounds(new LatLng(mNorth, mEast), new LatLng(mSouth, mWest));
        }
    }
}
