/*
 * Stand-in for the Tencent raster map SDK's Marker (see GeoPoint): a marker on a map view.
 */
package com.tencent.mapsdk.raster.model;

import android.view.View;

public class Marker {
    private final View mOwner;
    private LatLng mPosition;
    private final String mTitle;
    private final BitmapDescriptor mIcon;
    private final boolean mDraggable;
    private boolean mInfoWindowShown;

    /**
     * Made by the map view that shows it, which is redrawn when the marker changes.
     */
    public Marker(View owner, MarkerOptions options) {
        mOwner = owner;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mIcon = options.getIcon() != null ? options.getIcon() : BitmapDescriptorFactory.defaultMarker();
        mDraggable = options.isDraggable();
    }

    /**
     * Shows the title above the marker.
     */
    public void showInfoWindow() {
        mInfoWindowShown = true;
        mOwner.invalidate();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
        mOwner.invalidate();
    }

    public String getTitle() {
        return mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public boolean isDraggable() {
        return mDraggable;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
