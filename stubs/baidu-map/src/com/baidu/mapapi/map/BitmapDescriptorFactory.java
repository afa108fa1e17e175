/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory (see BitmapDescriptor).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A marker image from a drawable resource. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    /** A marker image from a bitmap; a copy is kept, so the caller may recycle its own. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }
}
