package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView of the points mall page, which scrolls as a whole: it measures to the height of all its
 * rows and leaves scrolling to the page.
 */
public class GlobalListView extends ListViewForScrollView {

    public GlobalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
