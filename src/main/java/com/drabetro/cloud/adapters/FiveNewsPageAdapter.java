/*
 * Keeps NewsPageAdapter's paging and overrides only createFragment, which maps a menu type string
 * to a template-5 fragment.
 */
package com.drabetro.cloud.adapters;

import android.support.v4.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.FiveLocalFragment;
import com.drabetro.cloud.fragments.FiveNewsItemFragment;
import com.drabetro.cloud.fragments.FivePersonalFragment;
import com.drabetro.cloud.fragments.LinkFragment;

import java.util.List;

/**
 * Page adapter that supplies the template-5 fragments for each menu type.
 */
public class FiveNewsPageAdapter extends NewsPageAdapter {
    public FiveNewsPageAdapter(FragmentManager fm, List<MenuChildEntity> items, String platformId, LinkFragment.RetryListener retryListener) {
        // Passes every argument straight to NewsPageAdapter.
        super(fm, items, platformId, retryListener);
    }

    @Override
    protected BaseFragment createFragment(String type) {
        BaseFragment fragment;
        // Comparing from the literal means a null type needs no check and falls through to
        // FiveNewsItemFragment, as does any type other than lbs or individualization.
        if ("lbs".equals(type)) {
            fragment = new FiveLocalFragment();
        } else if ("individualization".equals(type)) {
            fragment = new FivePersonalFragment();
        } else {
            fragment = new FiveNewsItemFragment();
        }
        return fragment;
    }
}
