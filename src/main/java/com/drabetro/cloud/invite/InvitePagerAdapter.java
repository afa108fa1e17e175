/*
 * Pager adapter over a fragment list supplied by the caller: page i is element i, and the page
 * count is the list size. The list is stored, not copied, so later changes to it are seen by the
 * adapter.
 */
package com.drabetro.cloud.invite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;

import java.util.ArrayList;

public class InvitePagerAdapter extends LazyFragmentPagerAdapter {

    private ArrayList<BaseFragment> fragments;

    public InvitePagerAdapter(FragmentManager fragmentManager, ArrayList<BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be within 0 to size minus 1, or the list's get throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //刷新时所有页面都重新加载
        return POSITION_NONE;
    }
}
