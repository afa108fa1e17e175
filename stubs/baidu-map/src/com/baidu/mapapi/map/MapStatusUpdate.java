/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (see MapView): a camera move that needs the
 * view's size to be worked out.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
