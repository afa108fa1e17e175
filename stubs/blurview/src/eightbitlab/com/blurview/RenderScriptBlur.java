/*
 * Stand-in for BlurView 2.0's RenderScriptBlur (see BlurView), for Android before 12: the snapshot
 * is blurred with RenderScript's ScriptIntrinsicBlur (radius limited to 25) and drawn scaled up.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@SuppressWarnings("deprecation")
public class RenderScriptBlur implements BlurAlgorithm {
    private static final float MAX_RADIUS = 25f;

    private final RenderScript mRenderScript;
    private final ScriptIntrinsicBlur mBlurScript;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap mOutput;

    public RenderScriptBlur(Context context) {
        mRenderScript = RenderScript.create(context);
        mBlurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
    }

    @Override
    public void draw(Canvas canvas, Bitmap snapshot, float radius, Rect dest) {
        if (radius <= 0) {
            canvas.drawBitmap(snapshot, null, dest, mPaint);
            return;
        }
        if (mOutput == null || mOutput.getWidth() != snapshot.getWidth() || mOutput.getHeight() != snapshot.getHeight()) {
            mOutput = Bitmap.createBitmap(snapshot.getWidth(), snapshot.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Allocation in = Allocation.createFromBitmap(mRenderScript, snapshot);
        Allocation out = Allocation.createTyped(mRenderScript, in.getType());
        mBlurScript.setRadius(Math.min(MAX_RADIUS, radius));
        mBlurScript.setInput(in);
        mBlurScript.forEach(out);
        out.copyTo(mOutput);
        in.destroy();
        out.destroy();
        canvas.drawBitmap(mOutput, null, dest, mPaint);
    }
}
