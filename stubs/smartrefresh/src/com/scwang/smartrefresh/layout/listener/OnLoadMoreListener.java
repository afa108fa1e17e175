/*
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (see SmartRefreshLayout).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** The user pulled up, or scrolled to the end with auto load-more on. */
    void onLoadMore(RefreshLayout refreshLayout);
}
