package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh and load-more around a ListView. With scroll load, the load-more row is the
 * list's last footer.
 */
public class PullToRefreshListView extends PullToRefreshBases<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.addFooterView(mScrollFooterLayout, null, false);
        listView.setOnScrollListener(this);
        return listView;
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
