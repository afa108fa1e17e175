package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A scrollable view with pull-down-to-refresh and load-more.
 * <p>
 * The refresh header sits above the content and the pull-load footer below it, both pushed out
 * of sight by negative padding; pulling scrolls this layout to reveal them. Pulling the header
 * past its height and letting go starts a refresh ({@link OnRefreshListener#onPullDownToRefresh}).
 * Load-more comes either from pulling the footer up (pull load) or, with scroll load, from a
 * footer row inside the content that starts loading when the content is scrolled to its end
 * ({@link OnRefreshListener#onPullUpToRefresh}). The caller ends each with
 * onPullDownRefreshComplete / onPullUpRefreshComplete, and says with setHasMoreData whether more
 * can be loaded; a new pull-down refresh makes more loadable again.
 *
 * @param <T> the scrollable content view
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    /**
     * Told when a refresh or a load starts.
     */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    /**
     * Told when the refresh header starts to show and when it is hidden again.
     */
    public interface OnViewPullDownListener {
        void onPullStart();

        void onPullEnd();
    }

    /** Finger travel per pixel the header or footer moves. */
    private static final float FRICTION = 2.5f;
    private static final long SCROLL_DURATION = 150;

    private final HeaderLoadingLayout mHeaderLayout;
    private final FooterLoadingLayout mFooterLayout;
    /** The load-more row the subclass puts at the end of its content for scroll load. */
    final FooterLoadingLayout mScrollFooterLayout;
    private final FrameLayout mRefreshableViewWrapper;
    T mRefreshableView;

    private OnRefreshListener<T> mRefreshListener;
    private OnViewPullDownListener mPullDownListener;
    AbsListView.OnScrollListener mListScrollListener;
    RecyclerView.OnScrollListener mRecyclerScrollListener;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private boolean mHasMoreData = true;
    private boolean mInterceptEventEnabled = true;
    private boolean mHandlingTouch = false;
    private boolean mHeaderShown = false;
    private LoadingLayout.State mPullDownState = LoadingLayout.State.NONE;
    private LoadingLayout.State mPullUpState = LoadingLayout.State.NONE;
    private final int mTouchSlop;
    private float mLastMotionY = -1;
    private SmoothScrollRunnable mSmoothScrollRunnable;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLoadingLayout(context);
        mFooterLayout = new FooterLoadingLayout(context);
        mScrollFooterLayout = new FooterLoadingLayout(context);
        mScrollFooterLayout.show(false);
        mFooterLayout.mirrorBackgroundTo(mScrollFooterLayout);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The strips outside the content are only drawn while pulled into view.
        mHeaderLayout.setVisibility(View.INVISIBLE);
        mFooterLayout.setVisibility(View.INVISIBLE);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 10));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setPadding(0, -mHeaderLayout.getContentSize(), 0, -mFooterLayout.getContentSize());
    }

    /**
     * Creates the content view (called once, from the constructor).
     */
    abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is scrolled to its top, so that pulling down reveals the header. */
    abstract boolean isReadyForPullDown();

    /** Whether the content is scrolled to its end, so that pulling up reveals the footer. */
    abstract boolean isReadyForPullUp();

    /**
     * The content view (a ListView, grid or RecyclerView).
     */
    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setOnViewPullDownListener(OnViewPullDownListener listener) {
        mPullDownListener = listener;
    }

    /**
     * Scroll listener for list and grid content; it hears the content's scrolling beside the
     * load-more check.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mListScrollListener = listener;
    }

    /**
     * Scroll listener for RecyclerView content; it hears the content's scrolling beside the
     * load-more check.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerScrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    /**
     * Turns on loading when the content is scrolled to its end; the load-more row shows at the
     * end of the content while this is on.
     */
    public void setScrollLoadEnabled(boolean enabled) {
        mScrollLoadEnabled = enabled;
        mScrollFooterLayout.show(enabled);
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == LoadingLayout.State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == LoadingLayout.State.REFRESHING;
    }

    /**
     * Says whether more data can be loaded; without more, the footers show the end-of-data note
     * and no load starts.
     */
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        if (!isPullLoading()) {
            LoadingLayout.State state = hasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA;
            mFooterLayout.setState(state);
            mScrollFooterLayout.setState(state);
        }
    }

    /**
     * Shows the time of the last refresh in the header (as formatted by the caller).
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    /**
     * Starts a refresh after the delay as if the user had pulled: the header slides in
     * (smoothly or at once) and the listener's refresh callback runs.
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
                smoothScrollTo(-mHeaderLayout.getContentSize(), smoothScroll ? SCROLL_DURATION : 0);
            }
        }, delayMillis);
    }

    /**
     * Ends the refresh: the header slides away and rests.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            mPullDownState = LoadingLayout.State.RESET;
            setInterceptTouchEventEnabled(false);
            resetHeaderLayout();
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setInterceptTouchEventEnabled(true);
                    mHeaderLayout.setState(LoadingLayout.State.RESET);
                }
            }, SCROLL_DURATION);
        }
    }

    /**
     * Ends the load: the footers rest again, or show the end-of-data note.
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = LoadingLayout.State.RESET;
            LoadingLayout.State state = mHasMoreData ? LoadingLayout.State.RESET : LoadingLayout.State.NO_MORE_DATA;
            mScrollFooterLayout.setState(state);
            mFooterLayout.setState(state);
            resetFooterLayout();
        }
    }

    /**
     * Called by the subclass when its content has been scrolled to the end: starts a load when
     * scroll load is on, more data exists and nothing is loading or refreshing.
     */
    void onScrollToEnd() {
        if (mScrollLoadEnabled && mHasMoreData && !isPullLoading() && !isPullRefreshing()) {
            startLoading();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The content fills exactly this view's height; the header and footer lie outside it.
        LayoutParams params = (LayoutParams) mRefreshableViewWrapper.getLayoutParams();
        if (params.height != h) {
            params.height = h;
            post(new Runnable() {
                @Override
                public void run() {
                    mRefreshableViewWrapper.requestLayout();
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        mHeaderLayout.setVisibility(t < 0 ? View.VISIBLE : View.INVISIBLE);
        mFooterLayout.setVisibility(t > 0 ? View.VISIBLE : View.INVISIBLE);
        boolean shown = t < 0;
        if (shown != mHeaderShown) {
            mHeaderShown = shown;
            if (mPullDownListener != null) {
                if (shown) {
                    mPullDownListener.onPullStart();
                } else {
                    mPullDownListener.onPullEnd();
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mInterceptEventEnabled || (!isPullLoadEnabled() && !isPullRefreshEnabled())) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mHandlingTouch = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mHandlingTouch) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mHandlingTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
                    mLastMotionY = event.getY();
                    if (isPullRefreshEnabled() && isReadyForPullDown()) {
                        // Taken over when pulling down, or while the header is already out.
                        mHandlingTouch = getScrollY() < 0 || deltaY > 0.5f;
                    } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                        mHandlingTouch = getScrollY() > 0 || deltaY < -0.5f;
                    }
                }
                break;
            default:
                break;
        }
        return mHandlingTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = event.getY();
                mHandlingTouch = false;
                handled = isPullRefreshEnabled() || isPullLoadEnabled();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = event.getY() - mLastMotionY;
                mLastMotionY = event.getY();
                if (isPullRefreshEnabled() && isReadyForPullDown()) {
                    pullHeaderLayout(deltaY / FRICTION);
                    mHandlingTouch = true;
                    handled = true;
                } else if (isPullLoadEnabled() && isReadyForPullUp()) {
                    pullFooterLayout(deltaY / FRICTION);
                    mHandlingTouch = true;
                    handled = true;
                } else {
                    mHandlingTouch = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mHandlingTouch) {
                    mHandlingTouch = false;
                    if (getScrollY() < 0) {
                        if (mPullDownState == LoadingLayout.State.RELEASE_TO_REFRESH) {
                            startRefreshing();
                            handled = true;
                        }
                        resetHeaderLayout();
                    } else if (getScrollY() > 0) {
                        if (mPullUpState == LoadingLayout.State.RELEASE_TO_REFRESH) {
                            startLoading();
                            handled = true;
                        }
                        resetFooterLayout();
                    }
                }
                break;
            default:
                break;
        }
        return handled;
    }

    private void setInterceptTouchEventEnabled(boolean enabled) {
        mInterceptEventEnabled = enabled;
    }

    /**
     * Moves the header by the pull distance and updates its hint.
     */
    private void pullHeaderLayout(float delta) {
        int oldScrollY = getScrollY();
        if (delta < 0 && oldScrollY - delta >= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        if (!isPullRefreshing()) {
            mPullDownState = Math.abs(getScrollY()) > mHeaderLayout.getContentSize()
                    ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH;
            mHeaderLayout.setState(mPullDownState);
        }
    }

    /**
     * Moves the footer by the pull distance and updates its hint.
     */
    private void pullFooterLayout(float delta) {
        int oldScrollY = getScrollY();
        if (delta > 0 && oldScrollY - delta <= 0) {
            scrollTo(0, 0);
            return;
        }
        scrollBy(0, -(int) delta);
        if (!isPullLoading() && mHasMoreData) {
            mPullUpState = Math.abs(getScrollY()) > mFooterLayout.getContentSize()
                    ? LoadingLayout.State.RELEASE_TO_REFRESH : LoadingLayout.State.PULL_TO_REFRESH;
            mFooterLayout.setState(mPullUpState);
        }
    }

    /**
     * While refreshing the header stays fully in view; otherwise it slides away.
     */
    private void resetHeaderLayout() {
        if (isPullRefreshing()) {
            smoothScrollTo(-mHeaderLayout.getContentSize(), SCROLL_DURATION);
        } else {
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    /**
     * While loading the pull footer stays fully in view; otherwise it slides away.
     */
    private void resetFooterLayout() {
        if (isPullLoading() && getScrollY() > 0) {
            smoothScrollTo(mFooterLayout.getContentSize(), SCROLL_DURATION);
        } else {
            smoothScrollTo(0, SCROLL_DURATION);
        }
    }

    private void startRefreshing() {
        if (isPullRefreshing()) {
            return;
        }
        mPullDownState = LoadingLayout.State.REFRESHING;
        mHeaderLayout.setState(LoadingLayout.State.REFRESHING);
        // A new first page may have more pages again.
        if (!isPullLoading()) {
            setHasMoreData(true);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        if (isPullLoading()) {
            return;
        }
        mPullUpState = LoadingLayout.State.REFRESHING;
        mFooterLayout.setState(LoadingLayout.State.REFRESHING);
        mScrollFooterLayout.setState(LoadingLayout.State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void smoothScrollTo(int newScrollY, long duration) {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        if (getScrollY() != newScrollY) {
            mSmoothScrollRunnable = new SmoothScrollRunnable(getScrollY(), newScrollY, duration);
            post(mSmoothScrollRunnable);
        }
    }

    /** Slides this layout's scroll position over a duration. */
    private final class SmoothScrollRunnable implements Runnable {
        private final Interpolator mInterpolator = new DecelerateInterpolator();
        private final int mFromY;
        private final int mToY;
        private final long mDuration;
        private boolean mRunning = true;
        private long mStartTime = -1;

        SmoothScrollRunnable(int fromY, int toY, long duration) {
            mFromY = fromY;
            mToY = toY;
            mDuration = duration;
        }

        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mDuration <= 0) {
                scrollTo(0, mToY);
                return;
            }
            long now = SystemClock.uptimeMillis();
            if (mStartTime == -1) {
                mStartTime = now;
            }
            float progress = Math.min(1f, (now - mStartTime) / (float) mDuration);
            int currentY = mFromY + Math.round((mToY - mFromY) * mInterpolator.getInterpolation(progress));
            scrollTo(0, currentY);
            if (currentY != mToY) {
                postOnAnimation(this);
            }
        }

        void stop() {
            mRunning = false;
            removeCallbacks(this);
        }
    }
}
