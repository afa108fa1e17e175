package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh and load-more around a grid. With scroll load, the load-more row is the grid's
 * full-width footer.
 */
public class PullToRefreshGridView extends PullToRefreshAbsListView<GridViewWithHeaderAndFooter> {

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
}
