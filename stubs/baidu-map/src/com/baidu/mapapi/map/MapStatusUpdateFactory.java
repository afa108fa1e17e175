/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (see MapView).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /** Centres the box and picks the largest zoom at which all of it fits the view. */
    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(bounds);
    }
}
