/*
 * Stand-in for BlurView 2.0 (eightbitlab.com.blurview), which only JitPack serves. Before each
 * frame the view takes a down-scaled snapshot of the part of its root view that lies behind it;
 * it draws that snapshot blurred by its algorithm, then the overlay colour, then its own children.
 * It redraws only when the snapshot has changed.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {
    /** The snapshot is taken at 1/SCALE of the view's size. */
    private static final int SCALE = 8;

    private ViewGroup mRoot;
    private BlurAlgorithm mAlgorithm;
    private float mBlurRadius = 16f;
    private int mOverlayColor;
    private Bitmap mSnapshot;
    private Bitmap mSpare;
    private boolean mTakingSnapshot;
    private final int[] mRootLocation = new int[2];
    private final int[] mOwnLocation = new int[2];
    private final Rect mDest = new Rect();

    private final ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            updateSnapshot();
            return true;
        }
    };

    private final BlurViewFacade mFacade = new BlurViewFacade() {
        @Override
        public BlurViewFacade setBlurRadius(float radius) {
            mBlurRadius = radius;
            invalidate();
            return this;
        }

        @Override
        public BlurViewFacade setOverlayColor(int color) {
            mOverlayColor = color;
            invalidate();
            return this;
        }
    };

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * Blurs what rootView draws behind this view, with the given algorithm.
     */
    public BlurViewFacade setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        detachFromRoot();
        mRoot = rootView;
        mAlgorithm = algorithm;
        if (isAttachedToWindow()) {
            mRoot.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }
        invalidate();
        return mFacade;
    }

    private void detachFromRoot() {
        if (mRoot != null) {
            mRoot.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRoot != null) {
            mRoot.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        detachFromRoot();
        super.onDetachedFromWindow();
    }

    private void updateSnapshot() {
        int width = (int) Math.ceil(getWidth() / (float) SCALE);
        int height = (int) Math.ceil(getHeight() / (float) SCALE);
        if (mRoot == null || width == 0 || height == 0 || getVisibility() != VISIBLE) {
            return;
        }
        if (mSpare == null || mSpare.getWidth() != width || mSpare.getHeight() != height) {
            mSpare = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        mSpare.eraseColor(0);
        mRoot.getLocationInWindow(mRootLocation);
        getLocationInWindow(mOwnLocation);
        Canvas canvas = new Canvas(mSpare);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(mRootLocation[0] - mOwnLocation[0], mRootLocation[1] - mOwnLocation[1]);
        mTakingSnapshot = true;
        try {
            mRoot.draw(canvas);
        } finally {
            mTakingSnapshot = false;
        }
        if (mSnapshot == null || !mSpare.sameAs(mSnapshot)) {
            Bitmap previous = mSnapshot;
            mSnapshot = mSpare;
            mSpare = previous;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // While the root is drawn for the snapshot, this view and its children stay out of it.
        if (mTakingSnapshot) {
            return;
        }
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAlgorithm != null && mSnapshot != null) {
            mDest.set(0, 0, mSnapshot.getWidth() * SCALE, mSnapshot.getHeight() * SCALE);
            mAlgorithm.draw(canvas, mSnapshot, mBlurRadius / SCALE, mDest);
        }
        if (mOverlayColor != 0) {
            canvas.drawColor(mOverlayColor);
        }
        super.onDraw(canvas);
    }
}
