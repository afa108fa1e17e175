/*
 * Defines the contract for sliding news views on a RelativeLayout: subclasses hold a
 * SlideNewsEntity, start and stop sliding, report whether they are sliding and take a
 * SingleTouchListener. The constructors only pass through to RelativeLayout and do no setup of
 * their own.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;

public abstract class BaseSlideNewsView extends RelativeLayout {

    public BaseSlideNewsView(Context context) {
        super(context);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSlideNewsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setSlideEntity(SlideNewsEntity entity);

    public abstract SlideNewsEntity getSlideEntity();

    public abstract void startSlide();

    public abstract void stopSlide();

    public abstract boolean isSliding();

    public abstract void setSingleTouchListener(SingleTouchListener singleTouchListener);
}
