/*
 * Customizes the SmartRefresh classic footer in two ways: detaching from the window also stops the
 * progress drawable, and the no-more-data state is applied later on the view's message queue
 * instead of at once.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class CTClassicsFooter extends ClassicsFooter {

    public CTClassicsFooter(Context context) {
        super(context);
    }

    public CTClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops mProgressDrawable after the superclass detach handling; nothing is stopped when
        // mProgressDrawable is null.
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
    }

    // Defers the superclass handling by two seconds.
    @Override
    public boolean setNoMoreData(final boolean success) {
        // The runnable captures success, so the value passed now is the one applied two seconds
        // later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CTClassicsFooter.super.setNoMoreData(success);
            }
        }, 2000);
        // Returns true at once, before the superclass call has run, so callers never see the
        // deferred call's own result.
        return true;
    }
}
