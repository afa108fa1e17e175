/*
 * GridView that always measures tall enough to hold all of its rows instead of scrolling inside a
 * limited height.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ServiceGridView extends GridView {

    public ServiceGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceGridView(Context context) {
        super(context);
    }

    public ServiceGridView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two bits
     * hold the mode; AT_MOST with that size lets the grid take the full height of its content.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
