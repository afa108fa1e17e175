/*
 * Stand-in for the Baidu map SDK's MapStatus (see MapView): where the camera is.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    /** Zoom level; the world is 256 * 2^zoom pixels wide. */
    public final float zoom;
    /** The position at the centre of the view. */
    public final LatLng target;

    MapStatus(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
