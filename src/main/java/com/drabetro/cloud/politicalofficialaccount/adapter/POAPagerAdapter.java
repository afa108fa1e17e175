package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAHomeFragment;

import java.util.List;

/**
 * Pages of a government account: one home fragment per category, from the caller's list (kept by
 * reference, so pages follow the list after notifyDataSetChanged).
 */
public class POAPagerAdapter extends LazyFragmentPagerAdapter {

    private final List<POAHomeFragment> fragments;

    public POAPagerAdapter(FragmentManager fm, List<POAHomeFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
