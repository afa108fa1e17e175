/*
 * Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry serves. The
 * content lies above a left menu and, in LEFT_RIGHT mode, a right (secondary) menu. Opening a menu
 * slides the content aside, leaving a margin of the behind offset uncovered; the uncovered menu
 * brightens from the fade degree as it opens and a shadow runs along the content's edge. With
 * TOUCHMODE_MARGIN a drag that starts at the screen edge pulls a menu open, and a drag or tap on
 * the content of an open menu closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
    /** Two menus: the primary on the left, the secondary on the right. */
    public static final int LEFT_RIGHT = 2;
    /** Only a drag starting at the edge of the screen opens a menu. */
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int MODE_LEFT = 0;
    private static final int MODE_RIGHT = 1;
    private static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int EDGE_DP = 24;
    private static final int MIN_FLING_DP_PER_SECOND = 400;
    private static final long ANIMATION_MILLIS = 250;

    private final FrameLayout mMenu;
    private final FrameLayout mSecondaryMenu;
    private final FrameLayout mContent;
    private final Paint mShadowPaint = new Paint();
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mEdgeWidth;
    private final int mMinFlingVelocity;

    private int mMode = MODE_LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private int mShadowWidth;
    private float mFadeDegree;
    /** How far the content is moved: positive shows the left menu, negative the right one. */
    private float mOffset;
    private ValueAnimator mAnimator;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mDragging;
    private boolean mDownOnOpenContent;

    public SlidingMenu(Context context) {
        super(context);
        mMenu = new FrameLayout(context);
        mSecondaryMenu = new FrameLayout(context);
        mContent = new FrameLayout(context);
        addView(mMenu);
        addView(mSecondaryMenu);
        addView(mContent);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mEdgeWidth = Math.round(EDGE_DP * density);
        mMinFlingVelocity = Math.round(MIN_FLING_DP_PER_SECOND * density);
        mFadePaint.setColor(Color.BLACK);
        setWillNotDraw(false);
        updateMenuVisibility();
    }

    /** The layer that holds the activity's content. */
    public ViewGroup getContentFrame() {
        return mContent;
    }

    /** Puts the layout into the left (primary) menu, replacing what was there. */
    public void setMenu(int layoutId) {
        mMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mMenu, true);
    }

    /** Puts the layout into the right (secondary) menu, replacing what was there. */
    public void setSecondaryMenu(int layoutId) {
        mSecondaryMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mSecondaryMenu, true);
    }

    /** Width of the shadow along the content's edge, from a dimension resource. */
    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** How much of the content stays visible when a menu is open, from a dimension resource. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /** How dark a menu is while closed, from 0 (not at all) to 1 (black); it brightens as it opens. */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
        invalidate();
    }

    /** LEFT_RIGHT for two menus. */
    public void setMode(int mode) {
        mMode = mode;
        if ((mOffset > 0 && !hasLeft()) || (mOffset < 0 && !hasRight())) {
            setOffset(0);
        }
        updateMenuVisibility();
    }

    /** Where on the content a drag may open a menu: TOUCHMODE_MARGIN for the screen edges. */
    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /** True while either menu is open. */
    public boolean isMenuShowing() {
        return mOffset != 0;
    }

    /** Slides the content right to show the left menu. */
    public void showMenu() {
        if (hasLeft()) {
            animateTo(menuWidth());
        }
    }

    /** Slides the content left to show the right menu. */
    public void showSecondaryMenu() {
        if (hasRight()) {
            animateTo(-menuWidth());
        }
    }

    /** Slides the content back over the menus. */
    public void showContent() {
        animateTo(0);
    }

    private boolean hasLeft() {
        return mMode == MODE_LEFT || mMode == LEFT_RIGHT;
    }

    private boolean hasRight() {
        return mMode == MODE_RIGHT || mMode == LEFT_RIGHT;
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getWidth() == 0) {
            setOffset(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_MILLIS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        mContent.setTranslationX(offset);
        updateMenuVisibility();
        invalidate();
    }

    private void updateMenuVisibility() {
        mMenu.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        mSecondaryMenu.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = Math.max(0, width - mBehindOffset);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), exactHeight);
        mSecondaryMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), exactHeight);
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int menuWidth = Math.max(0, width - mBehindOffset);
        mMenu.layout(0, 0, menuWidth, height);
        mSecondaryMenu.layout(width - menuWidth, 0, width, height);
        mContent.layout(0, 0, width, height);
        // Keeps an open menu open across size changes.
        if (mOffset > 0) {
            setOffset(menuWidth);
        } else if (mOffset < 0) {
            setOffset(-menuWidth);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == mContent && mOffset != 0) {
            drawFadeAndShadow(canvas);
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private void drawFadeAndShadow(Canvas canvas) {
        int menuWidth = menuWidth();
        float openFraction = menuWidth == 0 ? 1f : Math.min(1f, Math.abs(mOffset) / menuWidth);
        float edge = mOffset > 0 ? mOffset : getWidth() + mOffset;
        if (mFadeDegree > 0) {
            mFadePaint.setAlpha(Math.round(255 * mFadeDegree * (1f - openFraction)));
            if (mOffset > 0) {
                canvas.drawRect(0, 0, edge, getHeight(), mFadePaint);
            } else {
                canvas.drawRect(edge, 0, getWidth(), getHeight(), mFadePaint);
            }
        }
        if (mShadowWidth > 0) {
            float start = mOffset > 0 ? edge - mShadowWidth : edge + mShadowWidth;
            mShadowPaint.setShader(new LinearGradient(start, 0, edge, 0, 0x00000000, 0x55000000, Shader.TileMode.CLAMP));
            canvas.drawRect(Math.min(start, edge), 0, Math.max(start, edge), getHeight(), mShadowPaint);
        }
    }

    /** True when a touch at x lies on the part of the content an open menu leaves uncovered. */
    private boolean isOnOpenContent(float x) {
        if (mOffset > 0) {
            return x >= mOffset;
        }
        if (mOffset < 0) {
            return x <= getWidth() + mOffset;
        }
        return false;
    }

    private boolean mayStartDrag(float x) {
        if (isMenuShowing()) {
            return isOnOpenContent(x);
        }
        if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        return (hasLeft() && x <= mEdgeWidth) || (hasRight() && x >= getWidth() - mEdgeWidth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                // A touch on the uncovered content of an open menu belongs to the menu, not to
                // the content below it.
                return mDownOnOpenContent;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mayStartDrag(mDownX)) {
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return mDragging;
            default:
                return mDragging;
        }
    }

    private void startGesture(MotionEvent ev) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDownOffset = mOffset;
        mDragging = false;
        mDownOnOpenContent = isOnOpenContent(mDownX);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                return mayStartDrag(mDownX);
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    if (Math.abs(ev.getX() - mDownX) > mTouchSlop && mayStartDrag(mDownX)) {
                        mDragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        return true;
                    }
                }
                float min = hasRight() ? -menuWidth() : 0;
                float max = hasLeft() ? menuWidth() : 0;
                setOffset(Math.max(min, Math.min(max, mDownOffset + ev.getX() - mDownX)));
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    settle(mVelocityTracker.getXVelocity());
                } else if (mDownOnOpenContent) {
                    showContent();
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle(0);
                }
                endGesture();
                return true;
            default:
                return true;
        }
    }

    /** Ends a drag open or closed, by the fling direction or else by the nearer end. */
    private void settle(float velocity) {
        int menuWidth = menuWidth();
        float target;
        if (Math.abs(velocity) > mMinFlingVelocity) {
            if (mOffset > 0 || (mOffset == 0 && velocity > 0)) {
                target = velocity > 0 ? menuWidth : 0;
            } else {
                target = velocity < 0 ? -menuWidth : 0;
            }
        } else if (Math.abs(mOffset) > menuWidth / 2f) {
            target = mOffset > 0 ? menuWidth : -menuWidth;
        } else {
            target = 0;
        }
        animateTo(target);
    }

    private void endGesture() {
        mDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
