package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView for use inside a ScrollView: it measures to the height of all its rows, so the outer
 * view does the scrolling.
 */
public class ScrollViewGridView extends ServiceGridView {

    public ScrollViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
