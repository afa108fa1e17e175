/*
 * Subclass of NewsPageAdapter that builds a card-style fragment for each menu tab type. The
 * constructor passes every argument to the superclass unchanged, and createFragment maps a type
 * string to one of three fragment classes.
 */
package com.drabetro.cloud.adapters;

import android.support.v4.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.CardLocalFragment;
import com.drabetro.cloud.fragments.CardNewsItemFragment;
import com.drabetro.cloud.fragments.CardPersonalFragment;
import com.drabetro.cloud.fragments.LinkFragment;

import java.util.List;

public class CardNewsPageAdapter extends NewsPageAdapter {
    public CardNewsPageAdapter(FragmentManager fm, List<MenuChildEntity> items, String platformId, LinkFragment.RetryListener retryListener) {
        super (fm, items, platformId, retryListener);
    }

    @Override
    protected BaseFragment createFragment(String type) {
        BaseFragment fragment;
        // The string literal comes first in equals, so a null type falls through to
        // CardNewsItemFragment instead of throwing. Any type other than "lbs" or
        // "individualization" also gets CardNewsItemFragment.
        if ("lbs".equals(type)) {
            fragment = new CardLocalFragment();
        } else if("individualization".equals(type)) {
            fragment = new CardPersonalFragment();
        } else {
            fragment = new CardNewsItemFragment();
        }
        return fragment;
    }
}
