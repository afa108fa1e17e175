/*
 * Scrolls horizontally over a single child ViewGroup of items, and scrollToPosition smooth-scrolls
 * so the chosen item's right edge lands near the middle of the view.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class AutoHorizontalScrollView extends HorizontalScrollView {

    public AutoHorizontalScrollView(Context context) {
        super(context);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 滚动到position位置
     * @param position 位置
     */
    public void scrollToPosition(int position) {
        // The first child must be a ViewGroup; a position outside its children does nothing.
        ViewGroup layout= (ViewGroup) getChildAt(0);
        if (position >= 0 && position < layout.getChildCount()) {
            int offset = 0;
            for (int i = 0; i < position; i++) {
                View view = layout.getChildAt(i);
                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                offset += view.getMeasuredWidth();
            }
            View view = layout.getChildAt(position);
            view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            offset += view.getMeasuredWidth();
            // offset is the target item's right edge, found by re-measuring and summing widths.
            // With a width of 1000, offset 300 scrolls to 0 and offset 800 scrolls to 300.
            if (offset < getWidth() / 2) {
                smoothScrollTo(0, 0);
            } else {
                smoothScrollTo(offset - getWidth() / 2, 0);
            }
        }
    }
}
