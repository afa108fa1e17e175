package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of the points mall page, which scrolls as a whole: it measures to the height of all its
 * rows and leaves scrolling to the page.
 */
public class GlobalListView extends ListView {

    public GlobalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
