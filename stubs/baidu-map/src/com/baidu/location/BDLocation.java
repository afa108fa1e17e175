/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. A fix comes
 * from Android's LocationManager (see LocationClient). The app reads nothing from a fix, so it
 * carries only Android's position.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location mLocation;

    BDLocation(Location location) {
        mLocation = location;
    }

    @Override
    public String toString() {
        return "BDLocation[" + mLocation.getLatitude() + "," + mLocation.getLongitude() + "]";
    }
}
