/*
 * Builds one text tab per page of a bound ViewPager and keeps the selected tab and the pager's
 * page in step. setViewPager registers this view as the pager's page listener and calls
 * populateTabs. A tab click and a page change both end in setCurrentItem, which moves the pager
 * and restyles every tab. Tab clicks are first reported to the OnTabClickListener as selected or
 * reselected. setTabIndicator and setCurrentItem throw until a pager has been bound.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.wondertek.cj_yun.R;

/**
 * 与ViewPager绑定的直播Tab栏
 */

public class LiveTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Used for pages whose adapter title is null, so setText never receives null.
     */
    private static final CharSequence EMPTY_TITLE = "";

    /**
     * Because this is true, the selected tab takes themeColor instead of selectedTextColor.
     */
    private boolean highlightSelected = true;

    private ViewPager viewPager;
    private OnTabClickListener tabClickListener;

    private int tabPadding;
    private int normalTextColor, selectedTextColor;
    private int normalTextSize, selectedTextSize;
    private int themeColor;
    /**
     * Index of the selected tab; starts at 0 and survives populateTabs, which reselects it after
     * rebuilding.
     */
    private int currentPosition;

    public LiveTabPageIndicator(Context context) {
        this(context, null);
    }

    public LiveTabPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTabPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveTabPageIndicator);
        // Defaults are black normal text, red selected text, DIMEN_15DP and DIMEN_18DP sizes, and
        // DIMEN_28DP spacing between tabs.
        normalTextColor = typedArray.getColor(R.styleable.LiveTabPageIndicator_liveNormalTextColor, Color.BLACK);
        selectedTextColor = typedArray.getColor(R.styleable.LiveTabPageIndicator_liveSelectedTextColor, Color.RED);
        normalTextSize = typedArray.getDimensionPixelSize(R.styleable.LiveTabPageIndicator_liveNormalTextSize,
                getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_15DP));
        selectedTextSize = typedArray.getDimensionPixelSize(R.styleable.LiveTabPageIndicator_liveSelectedTextSize,
                getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_18DP));
        tabPadding = typedArray.getDimensionPixelSize(R.styleable.LiveTabPageIndicator_liveTabPadding,
                getResources().getDimensionPixelSize(com.drabetro.jnxw.R.dimen.DIMEN_28DP));
        typedArray.recycle();
        themeColor = ActivityUtils.getThemeColor(context);
    }

    public void setViewPager(ViewPager viewPager) {
        // Rebinding the same pager does nothing, so tabs are not rebuilt for it even if its
        // adapter changed.
        if (viewPager == this.viewPager) {
            return;
        }

        if (this.viewPager != null) {
            this.viewPager.setOnPageChangeListener(null);
            this.viewPager.removeOnPageChangeListener(this);
        }

        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // An adapter is required because populateTabs reads its page count and titles.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        populateTabs();
    }

    private void populateTabs() {
        // Tabs are rebuilt from scratch, so any dots set with setTabIndicator are lost.
        removeAllViews();

        final PagerAdapter adapter = viewPager.getAdapter();
        final int size = adapter.getCount();

        for (int i = 0; i < size; i++) {
            TextView tabView = new TextView(getContext());
            final int index = i;

            CharSequence title = adapter.getPageTitle(index);
            if (title == null) {
                title = EMPTY_TITLE;
            }
            tabView.setText(title);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = tabPadding;
            tabView.setLayoutParams(params);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on the current tab is reported as reselected and leaves the pager
                    // alone; any other tab is reported before the page moves.
                    if (currentPosition == index) {
                        if (tabClickListener != null) {
                            tabClickListener.onTabReselected(index);
                        }

                    } else {
                        if (tabClickListener != null) {
                            tabClickListener.onTabSelected(index);
                        }
                        setCurrentItem(index);
                    }
                }
            });

            addView(tabView);
        }

        // Reapplies the kept position to the new tabs; if the adapter now has fewer pages, no tab
        // matches and all are styled as unselected.
        setCurrentItem(currentPosition);
    }

    public void setTabIndicator(int position, boolean visible) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        // A position with no tab gives null and is ignored.
        View view = getChildAt(position);
        if (view == null) {
            return;
        }

        TextView tabView = (TextView) view;
        if (visible) {
            // The intrinsic-bounds variant sizes the dot itself; the plain setCompoundDrawables
            // call below only clears it.
            tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(com.drabetro.jnxw.R.drawable.live_indicator_circle), null);
        } else {
            tabView.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setCurrentItem(int position) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        currentPosition = position;
        // When the page changes, the pager fires onPageSelected, which calls back into this method
        // for the same position and restyles the tabs again.
        viewPager.setCurrentItem(position);

        final int size = getChildCount();
        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);
            boolean isSelected = (i == position);

            // Every child is a TextView created by populateTabs, which makes this cast hold.
            TextView tabView = (TextView) child;
            if (isSelected) {
                if (highlightSelected) {
                    tabView.setTextColor(themeColor);
                } else {
                    tabView.setTextColor(selectedTextColor);
                }
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
                // Selecting a tab also clears its dot.
                tabView.setCompoundDrawables(null, null, null, null);
            } else {
                tabView.setTextColor(normalTextColor);
                tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClickListener {

        void onTabReselected(int position);

        void onTabSelected(int position);
    }
}
