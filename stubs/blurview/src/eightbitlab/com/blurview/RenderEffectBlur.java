/*
 * Stand-in for BlurView 2.0's RenderEffectBlur (see BlurView), for Android 12 and later: the
 * snapshot is recorded into a RenderNode with Android's blur RenderEffect. A canvas that is not
 * hardware accelerated cannot draw render nodes, so there the snapshot is drawn scaled up with
 * bitmap filtering only.
 */
package eightbitlab.com.blurview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RecordingCanvas;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

public class RenderEffectBlur implements BlurAlgorithm {
    private final RenderNode mNode = new RenderNode("BlurView");
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    @Override
    public void draw(Canvas canvas, Bitmap snapshot, float radius, Rect dest) {
        if (!canvas.isHardwareAccelerated()) {
            canvas.drawBitmap(snapshot, null, dest, mPaint);
            return;
        }
        float scale = dest.width() / (float) snapshot.getWidth();
        mNode.setPosition(dest);
        if (radius > 0) {
            mNode.setRenderEffect(RenderEffect.createBlurEffect(radius * scale, radius * scale, Shader.TileMode.MIRROR));
        } else {
            mNode.setRenderEffect(null);
        }
        RecordingCanvas recording = mNode.beginRecording();
        recording.drawBitmap(snapshot, null, new Rect(0, 0, dest.width(), dest.height()), mPaint);
        mNode.endRecording();
        canvas.drawRenderNode(mNode);
    }
}
