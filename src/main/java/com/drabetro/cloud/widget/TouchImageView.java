/*
 * Shows a picture through an image matrix and turns touches into zoom and pan. setImageDrawable
 * and onSizeChanged call fitImage, which computes the fitted transform. The pinch and double-tap
 * callbacks go through zoomTo, and one-finger drags move drawMatrix directly; both then call
 * keepInside before applying the matrix. scale tracks the zoom relative to the fitted size, and
 * isZoomed reads it. canScrollHorizontally and the requestDisallowInterceptTouchEvent calls decide
 * when a parent may take a drag.
 */
package com.drabetro.cloud.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Picture that fits the view and can be zoomed with two fingers (up to 4 times) or a double tap,
 * and panned while zoomed. While zoomed it keeps horizontal drags until an edge of the picture is
 * reached, so an enclosing pager turns the page only then. The listener hears every move.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * baseMatrix holds the fitted transform; drawMatrix starts as a copy of it and gathers every
     * zoom and pan, and it is the matrix actually shown.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * A scratch rectangle reused for the picture's on-screen bounds, so a move event allocates
     * nothing.
     */
    private final RectF rect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Zoom relative to the fitted size. zoomTo keeps it within 1 to MAX_SCALE, and fitting resets
     * it to 1.
     */
    private float scale = 1f;
    /**
     * Pointer position at the previous event; a pan moves the picture by the difference from it.
     */
    private float lastX;
    private float lastY;
    private OnTouchImageViewListener touchListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // setImageMatrix only affects drawing under the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since its last event, so it is multiplied onto
                // the current scale. For example, scale 2 with factor 1.1 asks for 2.2.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: a zoomed picture goes back to fitted, and a fitted one doubles
                // around the tapped point.
                zoomTo(isZoomed() ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onTouchEvent never calls super, so the view's normal click handling never runs;
                // a confirmed single tap is the only way a click listener fires.
                return performClick();
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.touchListener = listener;
    }

    /**
     * True while the picture is shown larger than its fitted size.
     */
    public boolean isZoomed() {
        return scale > 1.01f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Reset here as well, because fitImage returns early before layout and would otherwise
        // leave an old zoom in place.
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The view's size is only known after layout, so a drawable set earlier is fitted now. A
        // size change also forgets any zoom.
        fitImage();
    }

    /**
     * Centres the picture at the largest size that fits the view, and forgets the zoom.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Without a drawable, a laid-out size or an intrinsic size (a colour drawable reports -1,
        // for example), the matrix is left as it is.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // Example: a 1000×500 picture in a 500×500 view gets fit = min(0.5, 1) = 0.5. It becomes
        // 500×250 and is moved down by (500 − 250) / 2 = 125.
        float fit = Math.min(width / dw, height / dh);
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((width - dw * fit) / 2f, (height - dh * fit) / 2f);
        drawMatrix.set(baseMatrix);
        scale = 1f;
        setImageMatrix(drawMatrix);
    }

    private void zoomTo(float target, float focusX, float focusY) {
        float clamped = Math.max(1f, Math.min(MAX_SCALE, target));
        // The factor is relative to the current scale. At scale 3.5 a target of 5 is clamped to 4,
        // giving a factor of about 1.143. Scaling about the focus keeps the point under the
        // fingers still.
        float factor = clamped / scale;
        scale = clamped;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
        setImageMatrix(drawMatrix);
    }

    /**
     * Moves the picture so no gap shows at an edge it covers, and centres it on an axis it does
     * not fill.
     */
    private void keepInside() {
        if (getDrawable() == null) {
            return;
        }
        // Maps the drawable's own bounds through the current matrix to find where the picture sits
        // on screen.
        rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        // Example with a 500-wide view: a 400-wide picture at left 30 moves by (500 − 400) / 2 −
        // 30 = 20. An 800-wide picture at left −350 (right 450) moves by 500 − 450 = 50.
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // A fitted picture never keeps a horizontal drag, so a parent pager can always turn the
        // page.
        if (!isZoomed() || getDrawable() == null) {
            return false;
        }
        // The one-pixel margin lets an edge that keepInside has aligned count as reached, despite
        // float error.
        rect.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // direction < 0: content to the left is hidden; > 0: content to the right is hidden.
        return direction < 0 ? rect.left < -1 : rect.right > getWidth() + 1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the view's own handling.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                if (isZoomed() && getParent() != null) {
                    // While zoomed, the parent may not intercept from the first touch, so the drag
                    // pans the picture first.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with a single finger and no pinch in progress. The last position is
                // still updated below, so the next pan does not jump.
                if (isZoomed() && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    drawMatrix.postTranslate(dx, event.getY() - lastY);
                    keepInside();
                    setImageMatrix(drawMatrix);
                    // At an edge the drag goes back to the pager.
                    if (getParent() != null && !canScrollHorizontally(dx > 0 ? -1 : 1)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                if (touchListener != null) {
                    touchListener.onMove();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                // Pointer index 0 lifting leaves index 1, and any other leaves index 0, to
                // continue the pan.
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Claims every event, including the down, so the whole gesture comes back to this view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Called once for each ACTION_MOVE, zoomed or not, after the last position is updated.
     */
    public interface OnTouchImageViewListener {
        void onMove();
    }
}
