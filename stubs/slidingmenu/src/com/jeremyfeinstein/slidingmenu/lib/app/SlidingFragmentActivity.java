/*
 * Stand-in for SlidingMenu's SlidingFragmentActivity, which no registry serves: a support
 * FragmentActivity whose window holds a SlidingMenu. The activity's content goes into the sliding
 * layer and setBehindContentView fills the left menu, so views of all of them are found through
 * findViewById.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu mSlidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
        super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup frame = mSlidingMenu.getContentFrame();
        frame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, frame, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup frame = mSlidingMenu.getContentFrame();
        frame.removeAllViews();
        frame.addView(view, params);
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    /** Fills the left menu with the layout. */
    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(layoutResID);
    }

    /** Closes whichever menu is open. */
    public void showContent() {
        mSlidingMenu.showContent();
    }
}
