/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.map), which no registry serves: the image of
 * a marker, either a bitmap or a drawable resource read when first drawn.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private final int mResourceId;
    private Bitmap mBitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        mResourceId = resourceId;
        mBitmap = bitmap;
    }

    Bitmap getBitmap(Context context) {
        if (mBitmap == null && mResourceId != 0) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), mResourceId);
        }
        return mBitmap;
    }
}
