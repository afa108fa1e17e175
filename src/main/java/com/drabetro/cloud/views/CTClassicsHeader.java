package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class CTClassicsHeader extends ClassicsHeader {

    public CTClassicsHeader(Context context) {
        super(context);
        // All three constructors call setArrowResource with the arrow drawable after the
        // superclass setup, so a new constructor must do the same.
        setArrowResource(R.drawable.classic_header_arrow);
    }

    public CTClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setArrowResource(R.drawable.classic_header_arrow);
    }

    public CTClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setArrowResource(R.drawable.classic_header_arrow);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops mProgressDrawable after the superclass detach handling; nothing is stopped when
        // mProgressDrawable is null.
        if (mProgressDrawable != null)
            mProgressDrawable.stop();
    }

}
