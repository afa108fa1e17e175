/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which
 * no registry serves: what the refresh and load-more listeners are handed.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

public interface RefreshLayout {
    /** The refresh layout itself. */
    ViewGroup getLayout();

    /** Sets whether all data is loaded; the footer then says so and stops loading. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** Ends a load-more. */
    RefreshLayout finishLoadMore();
}
