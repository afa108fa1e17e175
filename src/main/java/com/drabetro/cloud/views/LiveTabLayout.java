/*
 * Combines a tab indicator, a ViewPager and a spread toggle into one header bar. Tab clicks from
 * LiveTabPageIndicator arrive through the OnTabClickListener methods and are forwarded unchanged
 * to the OnTabLayoutListener. The toggle flips the expanded flag and its icon. setViewPagerAdapter
 * must be called before setTabIndicator, because the indicator rejects both an unbound pager and a
 * pager without an adapter.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;

/**
 * 直播界面顶部tabLayout布局，包含TabIndicator，ViewPager和展开按钮
 */

public class LiveTabLayout extends LinearLayout implements LiveTabPageIndicator.OnTabClickListener {

    private LiveTabPageIndicator indicator;
    private LiveViewPager viewPager;
    private TextView spreadButton;

    private OnTabLayoutListener tabLayoutListener;

    /**
     * Starts true, matching the pull icon set in initView.
     */
    private boolean expanded = true;

    public LiveTabLayout(Context context) {
        this(context, null);
    }

    public LiveTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.live_tab_layout, this);
        indicator = findViewById(R.id.live_tab_indicator);
        indicator.setOnTabClickListener(this);
        viewPager = findViewById(R.id.live_viewpager);
        spreadButton = findViewById(R.id.live_spread);
        // Initial icon for the expanded state; the click handler swaps it on each click.
        BgTool.setTextColorAndIcon(context, spreadButton, R.string.text_icon_pull, R.color.color_3d3d3d, true);
        findViewById(R.id.live_spread_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the value before it is flipped, so the first click reports
                // true and the flag becomes false afterwards.
                if (expanded) {
                    BgTool.setTextColorAndIcon(context, spreadButton, R.string.text_icon_drop_down, R.color.color_3d3d3d, true);
                } else {
                    BgTool.setTextColorAndIcon(context, spreadButton, R.string.text_icon_pull, R.color.color_3d3d3d, true);
                }

                if (tabLayoutListener != null) {
                    tabLayoutListener.onSpreadChanged(expanded);
                }

                expanded = !expanded;
            }
        });
    }

    public void setViewPagerAdapter(PagerAdapter pagerAdapter) {
        // The adapter is set first because the indicator reads it to build one tab per page and
        // throws if it is absent.
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
    }

    public void setTabIndicator(int position, boolean visible) {
        indicator.setTabIndicator(position, visible);
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

    public void setLiveTabCallback(OnTabLayoutListener callback) {
        this.tabLayoutListener = callback;
    }

    public void setSpreadButtonVisi(int visibility) {
        // Hides the parent layout, which is the clickable area, rather than only the icon text.
        View spreadView = (View) spreadButton.getParent();
        spreadView.setVisibility(visibility);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.viewPager.addOnPageChangeListener(listener);
    }

    @Override
    public void onTabReselected(int position) {
        // Both tab callbacks are dropped silently while no listener is set.
        if (tabLayoutListener != null) {
            tabLayoutListener.onTabReselected(position);
        }
    }

    @Override
    public void onTabSelected(int position) {
        if (tabLayoutListener != null) {
            tabLayoutListener.onTabSelected(position);
        }
    }

    public interface OnTabLayoutListener {

        void onTabReselected(int position);

        void onSpreadChanged(boolean isExpand);

        void onTabSelected(int position);
    }
}
