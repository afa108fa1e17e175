/*
 * Stand-in for the Tencent raster map SDK's BitmapDescriptorFactory (see GeoPoint): makes marker
 * images.
 */
package com.tencent.mapsdk.raster.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class BitmapDescriptorFactory {
    private static final int PIN_WIDTH = 40;
    private static final int PIN_HEIGHT = 56;

    private BitmapDescriptorFactory() {
    }

    /**
     * A red map pin whose tip is at the bottom centre of the image.
     */
    public static BitmapDescriptor defaultMarker() {
        Bitmap bitmap = Bitmap.createBitmap(PIN_WIDTH, PIN_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
        float radius = PIN_WIDTH / 2f;
        Path path = new Path();
        path.moveTo(radius, PIN_HEIGHT);
        path.lineTo(radius * 0.25f, radius * 1.5f);
        path.lineTo(radius * 1.75f, radius * 1.5f);
        path.close();
        canvas.drawPath(path, paint);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius * 0.4f, paint);
        return new BitmapDescriptor(bitmap);
    }
}
