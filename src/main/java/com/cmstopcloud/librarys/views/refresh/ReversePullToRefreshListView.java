package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live chat's list: newest messages on top, where pulling down fetches newer ones, and
 * older ones loaded when the list is scrolled to its end. That is the behaviour of
 * PullToRefreshListView, which this class keeps under the name the chat layout uses.
 */
public class ReversePullToRefreshListView extends PullToRefreshListView {

    public ReversePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
