package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Base of the pull-to-refresh views around a list or a grid: pulling is possible at either end
 * of the content, and with scroll load a load starts once the content has been scrolled to its
 * end. Scroll events also go to the listener set with setOnScrollListener.
 */
public abstract class PullToRefreshAbsListView<T extends AbsListView> extends PullToRefreshBases<T>
        implements AbsListView.OnScrollListener {

    public PullToRefreshAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
