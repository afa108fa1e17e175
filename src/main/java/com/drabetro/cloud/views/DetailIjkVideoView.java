/*
 * Video view from the player library that shows the paused icon as soon as the parent's view setup
 * in initView has run; detaching only defers to the parent.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zt.player.ListIjkVideoView;

public class DetailIjkVideoView extends ListIjkVideoView {
    public DetailIjkVideoView(Context context) {
        super(context);
    }

    public DetailIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override protected void initView() {
        super.initView();
        // Called after super.initView() so the icon is set on the parent's fully set-up view.
        setPausedIcon();
    }
}
