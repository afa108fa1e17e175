/*
 * Wraps a RecyclerViewWithHeaderFooter for the pull-to-refresh base class. The list's footer holds
 * the load-more row, and a scroll listener calls onScrollToEnd once the list cannot scroll further
 * down. Scroll events are then passed on to mRecyclerScrollListener when one is set.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh and load-more around a RecyclerViewWithHeaderFooter (vertical list layout
 * unless the caller sets another). With scroll load, the load-more row is its last footer.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBases<RecyclerViewWithHeaderFooter> {

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    RecyclerViewWithHeaderFooter createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerViewWithHeaderFooter recyclerView = new RecyclerViewWithHeaderFooter(context);
        recyclerView.addFooterView(mScrollFooterLayout);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Checked when scrolling stops and again on each downward step below, so
                // onScrollToEnd may run more than once at the same end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isReadyForPullUp()) {
                    onScrollToEnd();
                }
                if (mRecyclerScrollListener != null) {
                    mRecyclerScrollListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only positive dy, scrolling toward the end, counts; layout passes report a dy of
                // 0.
                if (dy > 0 && isReadyForPullUp()) {
                    onScrollToEnd();
                }
                if (mRecyclerScrollListener != null) {
                    mRecyclerScrollListener.onScrolled(view, dx, dy);
                }
            }
        });
        return recyclerView;
    }

    @Override
    boolean isReadyForPullDown() {
        // -1 tests toward the top: false means the list rests at its top, so a pull down may
        // start.
        return !mRefreshableView.canScrollVertically(-1);
    }

    @Override
    boolean isReadyForPullUp() {
        // An empty or short list that cannot scroll also counts as ready.
        return !mRefreshableView.canScrollVertically(1);
    }
}
