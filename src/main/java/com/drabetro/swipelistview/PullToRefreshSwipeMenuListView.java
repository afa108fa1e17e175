/*
 * Runs three behaviours through one touch path. onDown records where a gesture starts, which row
 * it is on, and whether it only closes an open menu. The first move past the touch slop then
 * classifies the gesture as a horizontal swipe of that row's menu or a vertical move. A vertical
 * move at the top of the list grows the zero-height header by the damped finger distance. On
 * release, a swiped row settles open or closed, and a header taller than its content starts
 * onRefresh. Separately, onScroll calls onLoadMore when the footer comes into view. The caller
 * ends these with stopRefresh and stopLoadMore, and no page is requested while a refresh runs.
 */
package com.drabetro.swipelistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.swipelistview.pulltorefresh.interfaces.XListViewListener;
import com.drabetro.swipelistview.swipemenu.interfaces.OnMenuItemClickListener;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;
import com.drabetro.swipelistview.swipemenu.view.SwipeMenuAdapter;
import com.drabetro.swipelistview.swipemenu.view.SwipeMenuLayout;

/**
 * A ListView whose rows open a menu of buttons when swiped to the left, which refreshes when
 * pulled down past its header and asks for the next page when scrolled to its end.
 * <p>
 * The refresh header is the list's first header view, so positions given to an
 * OnItemClickListener are one higher than the adapter's; positions given to the menu listener
 * are the adapter's own.
 */
public class PullToRefreshSwipeMenuListView extends ListView implements AbsListView.OnScrollListener {

    private static final String HINT_PULL = "下拉可以刷新";
    private static final String HINT_RELEASE = "松开后刷新";
    private static final String HINT_REFRESHING = "正在刷新...";
    private static final String LAST_UPDATED = "最后更新：";
    private static final String HINT_LOAD_MORE = "上拉加载更多";
    private static final String HINT_LOADING = "正在加载...";
    private static final String HINT_NO_MORE = "没有更多了";

    /** Pull distance is damped by this factor, so the header follows the finger at a slower pace. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * NONE until the gesture is classified; SWIPE moves a row's menu with the finger; VERTICAL is
     * an ordinary scroll or a pull; IGNORE marks a gesture that only closed an open menu, and all
     * its later events are consumed.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_VERTICAL = 2;
    private static final int TOUCH_IGNORE = 3;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Pulling the header beyond this height arms a refresh, and the header rests at this height
     * while refreshing.
     */
    private int mHeaderContentHeight;
    private ValueAnimator mHeaderAnimator;

    private TextView mFooterView;

    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mHasMore = true;
    /**
     * Raw screen Y of the previous move, used for the pull distance, and −1 after a release.
     */
    private float mLastY = -1;

    private XListViewListener mListener;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mMenuItemClickListener;

    private final int mTouchSlop;
    private int mTouchState = TOUCH_NONE;
    private boolean mPulling;
    /**
     * Time of the last down event handled, so that onDown processes each gesture once.
     */
    private long mDownEventTime = -1;
    private float mDownX;
    private float mDownY;
    /**
     * The row's offset at touch down, so a swipe continues from a row that was already open.
     */
    private int mDownOffset;
    private SwipeMenuLayout mTouchRow;
    /**
     * The row left open by the last swipe; at most one is tracked, and any down outside its menu
     * closes it.
     */
    private SwipeMenuLayout mOpenRow;

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initHeader(context);
        initFooter(context);
        // The list listens to its own scrolling to trigger load-more. AbsListView holds a single
        // scroll listener, so a later setOnScrollListener call would replace this one.
        super.setOnScrollListener(this);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void initHeader(Context context) {
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        // The content keeps this fixed height while the header around it starts at 0. Bottom
        // gravity reveals the content from its lower edge as the header grows.
        mHeaderContentHeight = dp(60);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHeaderHint.setTextColor(Color.parseColor("#666666"));
        mHeaderHint.setText(HINT_PULL);
        mHeaderContent.addView(mHeaderHint);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setTextColor(Color.parseColor("#999999"));
        mHeaderTime.setVisibility(GONE);
        mHeaderContent.addView(mHeaderTime);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added in the constructor, before any adapter, so it is always the first header; it is
        // not selectable.
        addHeaderView(mHeaderView, null, false);
    }

    private void initFooter(Context context) {
        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mFooterView.setTextColor(Color.parseColor("#999999"));
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, dp(48)));
        // Hidden until updateFooter finds data rows.
        mFooterView.setVisibility(GONE);
        addFooterView(mFooterView, null, false);
    }

    /**
     * Wraps the adapter so that each row can carry a swipe menu.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped. After reporting a menu click, the row
        // closes, and mOpenRow is cleared if it was that row, so the next down does not close it a
        // second time.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this,
                new SwipeMenuLayout.OnMenuButtonClickListener() {
                    @Override
                    public void onMenuButtonClick(SwipeMenuLayout layout, int index) {
                        if (mMenuItemClickListener != null) {
                            mMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
                        }
                        layout.close();
                        if (mOpenRow == layout) {
                            mOpenRow = null;
                        }
                    }
                }));
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnabled = enable;
        if (!enable) {
            // Collapses the header at once, without animation; onTouchEvent then starts no new
            // pull.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnabled = enable;
        updateFooter();
    }

    public void setXListViewListener(XListViewListener listener) {
        mListener = listener;
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mMenuItemClickListener = listener;
    }

    /**
     * False shows that the last page has arrived: the footer says so and no further page is asked
     * for until the next pull-down refresh.
     */
    public void setHasMoreData(boolean hasMore) {
        // releaseHeader sets this back to true whenever a refresh starts.
        mHasMore = hasMore;
        updateFooter();
    }

    /**
     * Shows the time of the last refresh in the header; an empty text hides the line.
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setVisibility(TextUtils.isEmpty(time) ? GONE : VISIBLE);
        mHeaderTime.setText(TextUtils.isEmpty(time) ? "" : LAST_UPDATED + time);
    }

    /**
     * Ends a pull-down refresh: the header slides away.
     */
    public void stopRefresh() {
        // Harmless when no refresh is running, since mRefreshing becomes true only after a release
        // past the threshold.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderHint.setText(HINT_PULL);
            animateHeaderTo(0);
        }
    }

    /**
     * Ends the loading of a page.
     */
    public void stopLoadMore() {
        // After this, the next onScroll that reaches the end may request another page.
        mLoading = false;
        updateFooter();
    }

    private void updateFooter() {
        // The adapter seen here includes the header and footer, so they are subtracted. For
        // example, 10 data rows give 12 − 1 − 1 = 10.
        int count = getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (!mPullLoadEnabled || count <= 0) {
            mFooterView.setVisibility(GONE);
            return;
        }
        mFooterView.setVisibility(VISIBLE);
        String hint = mLoading ? HINT_LOADING : (mHasMore ? HINT_LOAD_MORE : HINT_NO_MORE);
        // onScroll calls this on every scroll callback, so the text is set only when it actually
        // changes.
        if (!hint.contentEquals(mFooterView.getText())) {
            mFooterView.setText(hint);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asks for the next page once the last row shows, when the list has rows, more pages exist and
     * nothing is loading.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateFooter();
        int count = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (!mPullLoadEnabled || !mHasMore || mLoading || mRefreshing || count <= 0) {
            return;
        }
        // totalItemCount includes the footer, so this fires when the footer comes into view. For
        // example, first 5 plus 8 visible reaches a total of 13.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Set before calling the listener, so later scroll callbacks ask for nothing until
            // stopLoadMore.
            mLoading = true;
            updateFooter();
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Takes a gesture that only closed a menu away from the rows, so the tap does not
                // also click a row.
                if (mTouchState == TOUCH_IGNORE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Rows receive events until a horizontal swipe starts; from then on the list
                // handles them itself.
                if (mTouchState == TOUCH_NONE && startsSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        // The same down event may come through onInterceptTouchEvent and then onTouchEvent.
        if (ev.getEventTime() == mDownEventTime) {
            return;
        }
        mDownEventTime = ev.getEventTime();
        mPulling = false;
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastY = ev.getRawY();
        mTouchState = TOUCH_NONE;
        mTouchRow = rowAt((int) ev.getX(), (int) ev.getY());
        mDownOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
        // A down on the open row's visible menu area is let through, so one of its buttons can be
        // pressed.
        if (mOpenRow != null && !(mTouchRow == mOpenRow && inOpenMenu(ev))) {
            // A touch anywhere but on the open menu closes it and does nothing else.
            mOpenRow.close();
            mOpenRow = null;
            mTouchState = TOUCH_IGNORE;
        }
    }

    private boolean inOpenMenu(MotionEvent ev) {
        // Example: with a right edge of 1080 and an offset of 300, any x at or beyond 780 counts
        // as on the menu.
        return ev.getX() >= mOpenRow.getRight() - mOpenRow.getOffset();
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        // The position includes the header, so subtracting the first visible position gives the
        // child index.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not SwipeMenuLayout, so touches on them find no row.
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // Vertical is tested first. With a slop of 16, a move of dx 30 and dy 10 is not vertical,
        // and becomes a swipe only if the row has a menu. Equal distances choose neither.
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            // Once the state is VERTICAL, the state is no longer NONE, so the gesture can never
            // turn into a swipe.
            mTouchState = TOUCH_VERTICAL;
            return false;
        }
        if (mTouchRow != null && mTouchRow.hasMenu() && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mTouchState = TOUCH_SWIPE;
            // Keeps a parent such as a pager from taking the horizontal drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (mTouchState == TOUCH_IGNORE) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_IGNORE) {
                    return true;
                }
                if (mTouchState == TOUCH_NONE && startsSwipe(ev)) {
                    // When the swipe is detected here, the list's own touch handling is cancelled
                    // so it neither scrolls nor shows a pressed row.
                    cancelSuperTouch(ev);
                }
                if (mTouchState == TOUCH_SWIPE) {
                    // Example: a down offset of 0 and a finger moved 120 px left (dx −120) gives
                    // swipeTo(120).
                    mTouchRow.swipeTo(mDownOffset - (int) (ev.getX() - mDownX));
                    return true;
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once a pull has begun it continues regardless. Starting one needs a vertical
                // gesture, pulling enabled, no refresh running, the first position at the top, and
                // either a header already showing or the finger moving down.
                if (mPulling || (mTouchState == TOUCH_VERTICAL && mPullRefreshEnabled && !mRefreshing
                        && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0))) {
                    if (!mPulling) {
                        // The list no longer treats this gesture as a tap or a scroll.
                        mPulling = true;
                        cancelSuperTouch(ev);
                    }
                    pullHeader(deltaY / PULL_RATIO);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Saved before the reset, so the cases below act on the gesture that just ended.
                int state = mTouchState;
                mTouchState = TOUCH_NONE;
                mLastY = -1;
                if (state == TOUCH_IGNORE) {
                    return true;
                }
                if (state == TOUCH_SWIPE) {
                    // The row becomes mOpenRow only when settle returns true.
                    mOpenRow = mTouchRow.settle() ? mTouchRow : null;
                    return true;
                }
                // Also releases a partly shown header left by a gesture that was not a pull.
                if (headerHeight() > 0 && !mRefreshing) {
                    releaseHeader();
                }
                if (mPulling) {
                    mPulling = false;
                    // Consumed, so the list does not treat the end of a pull as a click.
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelSuperTouch(MotionEvent ev) {
        // A copy of the current event with its action changed to cancel; it is recycled once
        // delivered.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    private int headerHeight() {
        // Reads the height from the layout params, which this class sets, so the value is current
        // even before the next layout.
        return mHeaderView.getLayoutParams().height;
    }

    private void pullHeader(float delta) {
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        // Example: a header at 40 and a raw finger move of 36 px gives 40 + 36 / 1.8 = 60.
        setHeaderHeight((int) (headerHeight() + delta));
        mHeaderHint.setText(headerHeight() > mHeaderContentHeight ? HINT_RELEASE : HINT_PULL);
        // Keeps the list scrolled to the top while the header grows.
        setSelection(0);
    }

    /**
     * Past the header's full height a release refreshes; otherwise the header slides away.
     */
    private void releaseHeader() {
        // Example: with content 150 px tall, a release at 160 refreshes and a release at 140
        // slides the header back.
        if (headerHeight() > mHeaderContentHeight) {
            mRefreshing = true;
            // A new refresh reopens paging until setHasMoreData(false) is called again.
            mHasMore = true;
            mHeaderHint.setText(HINT_REFRESHING);
            // The header stays at the content height until stopRefresh slides it away.
            animateHeaderTo(mHeaderContentHeight);
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            animateHeaderTo(0);
        }
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Pulling up past the top stops at 0 instead of going negative.
        params.height = Math.max(0, height);
        mHeaderView.setLayoutParams(params);
    }

    private void animateHeaderTo(int height) {
        if (mHeaderAnimator != null) {
            // Cancels any running animation so two animators never drive the header at once;
            // pullHeader does the same.
            mHeaderAnimator.cancel();
        }
        // Starts from the current height, so an interrupted slide continues from where it stopped.
        mHeaderAnimator = ValueAnimator.ofInt(headerHeight(), height);
        mHeaderAnimator.setDuration(250);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }
}
