/*
 * Stacks its children vertically and scrolls itself between 0 and the height of the top
 * background, then hands vertical drags to the RecyclerView in the ViewPager's current page.
 * onInterceptTouchEvent takes a move past the touch slop when the top is not fully scrolled away,
 * or when the list is at its top and the finger moves down. onTouchEvent scrolls by the drag and,
 * on release, flings through the OverScroller, which computeScroll advances frame by frame. At
 * each edge, dispatchTouchEvent and onTouchEvent re-send rewritten events so a new gesture starts
 * in the other view, with isTopEdgeHandled making the switch back happen once. lastTouchY,
 * isDragging and velocityTracker are shared across all three touch methods, and scrollTo clamps
 * every position and reports it to the listener.
 */
package com.drabetro.cloud.officialaccount.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.drabetro.cloud.views.AutoHorizontalScrollView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ScrollLayout extends LinearLayout {


    /**
     * Stays 0 until onSizeChanged runs, so scrollTo clamps every position to 0 before then.
     */
    private int maxScrollY;    // 滑动的距离上限
    private View detailTopBg;
    private float lastTouchY;
    private boolean isDragging;// 是否滑动
    private int touchSlop; // 判定拖滑动是否成功的距离差
    private int maxFlingVelocity;//滑动最大速度
    private int minFlingVelocity;//滑动最小速度

    private VelocityTracker velocityTracker;
    private PullToRefreshRecyclerView pullRefreshRecyclerView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private OverScroller scroller;
    private ViewPager viewPager;
    private OnTopViewStateChangedListener topViewStateListener;
    private AutoHorizontalScrollView horizontalMenu;
    private View recommendServices;
    /**
     * 是否已经处理了顶部的边界事件
     */
    private boolean isTopEdgeHandled = false;
    /**
     * 上面的部分是否已完全滑出（滑动到上限）
     */
    private boolean isTopViewExpanded = false;

    /**
     * 构造函数
     */
    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        // Thresholds come from ViewConfiguration, so they scale with screen density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    // 当View中所有的子控件均被映射成xml布局后调用
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views must be among the inflated children, because onMeasure and onSizeChanged use
        // them without null checks.
        detailTopBg = findViewById(R.id.detail_top_bg);
        recommendServices = findViewById(R.id.recommend_services);
        viewPager = (ViewPager) findViewById(R.id.platform_viewpager);
        horizontalMenu = (AutoHorizontalScrollView) findViewById(R.id.horizontal_menu);
    }

    // 测量View和其子View的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes the pager so the menu, the pager and the recommend services (when visible) fill
        // this layout's height exactly, e.g. 1800 - 120 - 300 = 1380; the height is set after
        // super.onMeasure, so the next measure pass reads it.
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        if (recommendServices.getVisibility() == GONE) {
            layoutParams.height = getMeasuredHeight() - horizontalMenu.getMeasuredHeight();
        } else {
            layoutParams.height = getMeasuredHeight() - horizontalMenu.getMeasuredHeight() - recommendServices.getMeasuredHeight();
        }
    }

    // 在View的宽高变化后调用
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll range runs from 0 to maxScrollY. A top background measuring 300px gives a
        // range of 0..300.
        maxScrollY = detailTopBg.getMeasuredHeight();
    }

    // 用户触碰事件的回调
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker may already exist and hold the move added when onInterceptTouchEvent took
        // the gesture.
        initVelocityTracker();
        velocityTracker.addMovement(ev);
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops a running fling so the content halts under the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchY = y;
                // Returning true for DOWN keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // dragY is positive when the finger moves down; scrollBy(-dragY) turns a 40px
                // upward move into +40 scrollY, which scrollTo then clamps.
                float dragY = y - lastTouchY;
                if (!isDragging && Math.abs(dragY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    scrollBy(0, (int) -dragY);
                    // When fully scrolled and still dragging up, the event is rewritten as DOWN
                    // and dispatched again, so the list starts a fresh gesture from this point.
                    if (getScrollY() == maxScrollY && dragY < 0) {
                        // 拖动到顶部的时候，改为进行recycleView的滑动事件
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(ev);
                        isTopEdgeHandled = false;
                    }
                }
                // Updated on every move, so each dragY is the change since the previous event.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity is in pixels per second, capped at maxFlingVelocity; it is negated
                // because an upward swipe has negative velocity but must raise scrollY.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int yVelocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    fling(-yVelocity);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        // Only DOWN returns early; every other action ends with the superclass result.
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动
     *
     * @param velocityY 速度
     */
    public void fling(int velocityY) {
        // 在Y轴上上下滑动
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxScrollY);
        // The fling is bounded to 0..maxScrollY; invalidate leads to computeScroll, which moves
        // the view one step per frame.
        invalidate();
    }

    // 拖动过程中更新scrollY
    @Override
    public void scrollTo(int x, int y) {
        // scrollBy, computeScroll and fling steps all pass through here; with maxScrollY 300, a
        // request for 350 becomes 300 and marks the top as expanded.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        isTopViewExpanded  = getScrollY() == maxScrollY;
        // The listener is called on every call, even when the position did not change, and
        // receives the clamped y.
        if (topViewStateListener != null) {
            topViewStateListener.onTopViewStateChanged(isTopViewExpanded, y);
        }
    }

    // 滑动过程中更新scrollY
    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the fling ends, which stops the invalidate chain.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before interception for every event; on DOWN it records the start point that the
        // MOVE branches measure from.
        int action = ev.getAction();
        float moveY = ev.getY();
        if(action == MotionEvent.ACTION_DOWN){
            lastTouchY = moveY;
        } else if(action == MotionEvent.ACTION_MOVE){
            float dragY = moveY - lastTouchY;
            getCurrentRecyclerView();
            if (recyclerView == null) {
                return super.dispatchTouchEvent(ev);
            }
            // The list counts as being at its top when this child's top edge is at 0; a null child
            // fails the test.
            View childView = recyclerView.getChildAt(getFirstVisiblePosition());
            if (!isTopEdgeHandled && childView != null && childView.getTop() == 0
                    && isTopViewExpanded && dragY > 0) {
                // When the list is at its top, the layout fully scrolled and the finger moving
                // down, the child's gesture is cancelled and the move is replayed as DOWN. The
                // next MOVE is then intercepted and scrolls this layout back down. The flag stops
                // this from repeating on later moves.
                isTopEdgeHandled = true;
                ev.setAction(MotionEvent.ACTION_CANCEL);
                // The copy is taken after the action becomes CANCEL, so it has to be set back to
                // DOWN before it is sent.
                MotionEvent obtain = MotionEvent.obtain(ev);
                dispatchTouchEvent(ev);
                obtain.setAction(MotionEvent.ACTION_DOWN);
                return dispatchTouchEvent(obtain);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Refreshes recyclerView from the fragment of the current page; an out-of-range index leaves
     * the previous value in place. The adapter must return Fragments whose view is already
     * created.
     */
    private void getCurrentRecyclerView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (currentItem < 0 || currentItem >= pagerAdapter.getCount()) {
            return;
        }
        Fragment fragment = (Fragment) pagerAdapter.instantiateItem(viewPager, currentItem);
        pullRefreshRecyclerView = (PullToRefreshRecyclerView) fragment.getView().findViewById(R.id.platform_home_recyclerview);
        recyclerView = pullRefreshRecyclerView.getRefreshableView();
    }

    /**
     * Returns 0 when there is no list or the layout manager is not a LinearLayoutManager; the -1
     * an empty list gives makes getChildAt return null.
     */
    private int getFirstVisiblePosition() {
        int firstPosition = 0;
        if (recyclerView == null) {
            return firstPosition;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
        return firstPosition;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is not intercepted, so the child still receives the start of every gesture.
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dragY = y - lastTouchY;
                getCurrentRecyclerView();
                // With a touchSlop of 24, a dragY of -30 while scrollY is below maxScrollY is
                // taken, and this layout scrolls up instead of the list.
                if (Math.abs(dragY) > touchSlop && recyclerView != null) {
                    isDragging = true;
                    View child = recyclerView.getChildAt(getFirstVisiblePosition());
                    if (!isTopViewExpanded || (child != null && child.getTop() == 0 && isTopViewExpanded && dragY > 0)) {
                        initVelocityTracker();
                        // Resetting the start point makes onTouchEvent's first dragY count from
                        // the interception point, so the content does not jump.
                        lastTouchY = y;
                        velocityTracker.addMovement(ev);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture ends here when the child kept it, so the drag state is reset in this
                // method too.
                isDragging = false;
                recycleVelocityTracker();
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            // The tracker goes back to the pool and the field is set to null, so
            // initVelocityTracker obtains a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void setOnTopViewStateChanged(OnTopViewStateChangedListener listener) {
        this.topViewStateListener = listener;
    }

    public interface OnTopViewStateChangedListener {
        /**
         * isTopExpanded is true when scrollY equals maxScrollY; scrollY is the clamped target
         * passed to scrollTo.
         */
        void onTopViewStateChanged(boolean isTopExpanded, int scrollY);
    }
}
