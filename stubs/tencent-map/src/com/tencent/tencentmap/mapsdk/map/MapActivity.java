/*
 * Stand-in for the Tencent raster map SDK's MapActivity (see MapView), which no registry serves.
 * The map view here needs no support from its activity, so this is a plain Activity.
 */
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
