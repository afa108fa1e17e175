/*
 * Feeds a ViewPager with one TvBroadcastListFragment per entry of dates. Each fragment is given
 * its date, the shared channel item and the style through its argument Bundle. getCount follows
 * the size of dates, and a null list is swapped for an empty one, so the pager then shows no pages
 * instead of failing.
 */
package com.drabetro.cloud.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.fragments.TvBroadcastListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per date: the channel's programme list for that day (TvBroadcastListFragment). Style
 * 1 is the white list of the detail screen, 2 the black one of the full-screen dialog.
 */
public class TvBProgramViewPagerAdapter extends FragmentPagerAdapter {

    private final List<TvBroadcastDateEntity> dates;
    private final TvBroadcastItemEntity item;
    private final int style;

    public TvBProgramViewPagerAdapter(FragmentManager fm, List<TvBroadcastDateEntity> dates, TvBroadcastItemEntity item) {
        // Without a style the white list of the detail screen (1) is used.
        this(fm, dates, item, 1);
    }

    public TvBProgramViewPagerAdapter(FragmentManager fm, List<TvBroadcastDateEntity> dates, TvBroadcastItemEntity item, int style) {
        super(fm);
        this.dates = dates == null ? new ArrayList<TvBroadcastDateEntity>() : dates;
        this.item = item;
        this.style = style;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built for each position; every page gets the same item and style and
        // differs only in its date.
        TvBroadcastListFragment fragment = new TvBroadcastListFragment();
        Bundle bundle = new Bundle();
        // The fragment receives its date, channel and style only through these three argument
        // keys.
        bundle.putSerializable("dateEntity", dates.get(position));
        bundle.putSerializable("itemEntity", item);
        bundle.putInt("style", style);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return dates.size();
    }
}
