/*
 * Draws the image clipped to an oval by compositing a cached alpha mask over it in an offscreen
 * layer, then strokes a circular border on top. Border colour and width come from layout
 * attributes. The mask bitmap is rebuilt only when missing, recycled or a different size from the
 * view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.wondertek.cj_yun.R;

/**
 * 圆形ImageView
 */
public class CircleImageViewFit extends AppCompatImageView {
    /*蒙板*/
    private Bitmap maskBitmap;
    /*居边框宽度*/
    private int borderWidth = 10;
    /*边框颜色*/
    private int borderColor = Color.parseColor("#f2f2f2");
    /*使用系统的圆角*/
    private boolean defaultDraw = false;

    /**
     * DST_IN keeps the already drawn image only where the mask is opaque, using the mask's alpha
     * alone.
     */
    private static final Xfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint maskPaint;

    public CircleImageViewFit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageViewFit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The borderWidth field default of 10 is always replaced. The fallback is 2dp rounded: at
        // density 3, 6 + 0.5 truncates to 6 px.
        TypedArray cAttrs = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
        borderColor = cAttrs.getColor(R.styleable.CircularImage_circularBorderColor, borderColor);
        borderWidth = cAttrs.getDimensionPixelOffset(R.styleable.CircularImage_circularBorderWidth,
                (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f));
        cAttrs.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 系统圆角
        if (defaultDraw) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        // Nine-patch drawables, like a missing drawable, draw nothing at all.
        if (drawable instanceof NinePatchDrawable) {
            return;
        }

        if (maskPaint == null) {
            maskPaint = new Paint();
            maskPaint.setFilterBitmap(false);
            maskPaint.setAntiAlias(true);
            maskPaint.setXfermode(porterDuffXfermode);
        }

        int width = getWidth();
        int height = getHeight();

        // The offscreen layer limits the mask to the image; without it DST_IN would also cut away
        // whatever lies beneath this view. restoreToCount composites the result back.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // 绘制图片
        drawable.setBounds(0, 0, width, height);
        // The drawable is stretched to the full view bounds set just above, not placed through the
        // ImageView scale matrix.
        drawable.draw(canvas);

        //绘制mask
        if (maskBitmap == null || maskBitmap.isRecycled()
                || maskBitmap.getWidth() != width || maskBitmap.getHeight() != height) {
            maskBitmap = createMask(width, height);
        }
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        canvas.restoreToCount(saveCount);

        // Drawn after the layer is restored so the mask does not clip the stroke.
        drawBorder(canvas, width, height);
    }

    /**
     * Radius (width - borderWidth) / 2 keeps the stroke inside the width: width 100 and border 6
     * give radius 47, with the stroke running from 44 to 50. The circle follows width only and is
     * centred vertically.
     */
    private void drawBorder(Canvas canvas, int width, int height) {
        if (borderWidth == 0) return;
        Paint brushPaint = new Paint();
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setAntiAlias(true);
        //设置画笔的颜色
        brushPaint.setColor(borderColor);
        brushPaint.setStrokeWidth(borderWidth);
        //画圆形轮廓
        canvas.drawCircle(width / 2, height / 2, (width - borderWidth) / 2, brushPaint);
    }

    public Bitmap createMask(int w, int h) {
        //创建一个空的Bitmap
        Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);

        Paint paint = new Paint();
        // Insets the oval under the stroke: border 6 gives padding 3, and any border of 3 or less
        // gives 1. The default paint is opaque, which is all DST_IN reads.
        int padding = borderWidth - 3 > 0 ? borderWidth - 3 : 1;
        canvas.drawOval(new RectF(padding, padding, w - padding, h - padding), paint);
        return mask;
    }
}
