package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of the services not yet chosen, on the service settings page. It sits in a scroll view with
 * the chosen services above it, so it measures to the height of all its rows.
 */
public class PersonalMoreGridView extends ServiceGridView {

    public PersonalMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalMoreGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
