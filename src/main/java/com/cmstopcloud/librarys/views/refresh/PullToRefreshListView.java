package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh and load-more around a ListView. With scroll load, the load-more row is the
 * list's last footer.
 */
public class PullToRefreshListView extends PullToRefreshAbsListView<ListView> {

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
}
