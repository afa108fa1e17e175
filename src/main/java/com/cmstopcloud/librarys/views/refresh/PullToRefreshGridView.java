package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull-to-refresh and load-more around a grid. With scroll load, the load-more row is the grid's
 * full-width footer.
 */
public class PullToRefreshGridView extends PullToRefreshBases<GridViewWithHeaderAndFooter>
        implements AbsListView.OnScrollListener {

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter gridView = new GridViewWithHeaderAndFooter(context);
        gridView.addFooterView(mScrollFooterLayout);
        gridView.setOnScrollListener(this);
        return gridView;
    }

    @Override
    boolean isReadyForPullDown() {
        return !mRefreshableView.canScrollList(-1);
    }

    @Override
    boolean isReadyForPullUp() {
        return !mRefreshableView.canScrollList(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            onScrollToEnd();
        }
        if (mListScrollListener != null) {
            mListScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListScrollListener != null) {
            mListScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
