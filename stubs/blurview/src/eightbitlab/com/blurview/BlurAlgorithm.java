/*
 * Stand-in for BlurView 2.0 (eightbitlab.com.blurview), which only JitPack serves: how a BlurView
 * draws the blurred picture of what lies behind it.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public interface BlurAlgorithm {
    /**
     * Draws the snapshot, blurred by radius (in snapshot pixels), stretched over dest.
     */
    void draw(Canvas canvas, Bitmap snapshot, float radius, Rect dest);
}
