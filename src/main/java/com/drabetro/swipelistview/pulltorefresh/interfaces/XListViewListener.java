package com.drabetro.swipelistview.pulltorefresh.interfaces;

/**
 * Hears the list's pull-down (refresh) and its reaching the load-more footer (next page).
 */
public interface XListViewListener {

    void onRefresh();

    void onLoadMore();
}
