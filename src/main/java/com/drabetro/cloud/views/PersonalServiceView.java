package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of the chosen services on the service settings page, four to a row; it sits in a scroll
 * view, so it measures to the height of all its rows. The first recommendSize cells are the
 * recommended services, which are fixed: taps on them are not passed on.
 */
public class PersonalServiceView extends ServiceGridView {

    private int recommendSize;

    public PersonalServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
    }

    public PersonalServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNumColumns(4);
    }

    /**
     * How many of the first cells are recommended services.
     */
    public void setRecommendSize(int recommendSize) {
        this.recommendSize = recommendSize;
    }

    @Override
    public boolean performItemClick(android.view.View view, int position, long id) {
        if (position < recommendSize) {
            return false;
        }
        return super.performItemClick(view, position, id);
    }
}
