/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh.layout.api), which
 * no registry serves, under the obfuscated names the code uses: what the refresh and load-more
 * listeners are handed.
 */
package com.scwang.smartrefresh.layout.a;

import android.view.ViewGroup;

public interface j {
    /** The refresh layout itself. */
    ViewGroup getLayout();

    /** Sets whether all data is loaded (setNoMoreData); the footer then says so and stops loading. */
    j i(boolean noMoreData);

    /** Ends a load-more (the deprecated finishLoadmore alias of finishLoadMore). */
    j l();
}
