/*
 * Passes each scroll change of a ScrollView on to one optional listener, adding the view itself,
 * so one listener can tell several views apart.
 */
package com.drabetro.cloud.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to one listener, with itself as the source.
 */
public class CustomScrollView extends ScrollView {

    private OnScrollChangeListener scrollChangeListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the reports.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base class handles the change first; the listener then gets the new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(CustomScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
