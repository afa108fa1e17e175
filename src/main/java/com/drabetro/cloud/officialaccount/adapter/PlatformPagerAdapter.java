/*
 * Serves a list of PlatformHomeFragment pages to a lazy fragment pager. The page count is the list
 * size, and each position returns the fragment at that index.
 */
package com.drabetro.cloud.officialaccount.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.officialaccount.fragment.PlatformHomeFragment;

import java.util.List;

public class PlatformPagerAdapter extends LazyFragmentPagerAdapter {


    /**
     * The caller's list is stored by reference, so getCount and getItem follow any later changes
     * the caller makes to it.
     */
    private List<PlatformHomeFragment> fragments;


    public PlatformPagerAdapter(FragmentManager fm, List<PlatformHomeFragment> fragments) {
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


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
