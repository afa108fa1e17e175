/*
 * Stand-in for ViewPagerIndicator's PageIndicator (com.viewpagerindicator), a customised fork of
 * which the app uses and which no registry serves: an indicator that follows a support ViewPager
 * and passes the pager's page changes on.
 */
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
