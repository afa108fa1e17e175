/*
 * Stand-in for the Baidu map SDK's Overlay (see MapView): something drawn on the map, above the
 * overlays with a lower zIndex.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {
    private final BaiduMap mMap;
    final int mZIndex;
    private boolean mVisible = true;

    Overlay(BaiduMap map, int zIndex) {
        mMap = map;
        mZIndex = zIndex;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        if (mVisible != visible) {
            mVisible = visible;
            mMap.redraw();
        }
    }

    abstract void draw(Canvas canvas, MapView view);
}
