/*
 * Builds one pager fragment per consultation area and keeps the page titles in step with those
 * fragments. setAreas stores the list, rebuildFragments creates a fragment for each non-null area
 * through createFragment, and notifyDataSetChanged together with POSITION_NONE in getItemPosition
 * makes the pager drop its old pages and show the new set. startData, given once in the
 * constructor, supplies the page source and the forced content used by the fragments.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.drabetro.cloud.adapters.LazyFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.consult.entity.ConsultAreaItemEntity;
import com.drabetro.cloud.consult.fragment.ConsultListFragment;
import com.drabetro.cloud.consult.fragment.ConsultRankFragment;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.fragments.FiveNewsSpecialFragment;
import com.drabetro.cloud.fragments.LinkDetailFragment;
import com.drabetro.cloud.fragments.NewsSpecialFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description  问政界面适配器
 */

public class ConsultPageAdapter extends LazyFragmentPagerAdapter {

    /**
     * fragments and pageAreas are filled together and skip the same null entries, so index i of
     * one matches index i of the other in getPageTitle.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<ConsultAreaItemEntity> areas;
    private List<ConsultAreaItemEntity> pageAreas = new ArrayList<>();
    private Context context;
    private ConsultStartDataEntity startData;

    public ConsultPageAdapter(Context context, FragmentManager fm, ConsultStartDataEntity startData) {
        super(fm);
        this.context = context;
        this.startData = startData;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageAreas.get(position).getName();
    }

    public void setAreas(List<ConsultAreaItemEntity> areas) {
        this.areas = areas;
        rebuildFragments();
        notifyDataSetChanged();
    }

    /**
     * Both lists are cleared first, so a null area list leaves the pager with no pages.
     */
    private void rebuildFragments() {
        fragments.clear();
        pageAreas.clear();
        if (areas == null) return;
        for (ConsultAreaItemEntity item : areas) {
            if (item != null) {
                fragments.add(createFragment(item));
                pageAreas.add(item);
            }
        }
    }

    /**
     * Chooses by list_type: 3 gives the ranking fragment with startData, 2 gives the forced
     * content described by startData, and any other value gives the area's list fragment. Every
     * branch except 3 reads from startData, so it must be non-null for those areas; a null item
     * yields null.
     */
    private BaseFragment createFragment(ConsultAreaItemEntity item) {
        BaseFragment fragment = null;
        Bundle bundle = null;
        if (item != null) {
            if (item.getList_type() == 3) {
                fragment = new ConsultRankFragment();
                bundle = new Bundle();
                bundle.putSerializable("startData", startData);
            } else if (item.getList_type() == 2) {
                // Both cases pass the same content item, built from startData's force_id as a
                // string and its page source: force_type 1 opens it as a news special page under
                // the key entity, and any other value as a link page under newItem.
                NewItem newItem = new NewItem();
                newItem.setAppid(10);
                newItem.setContentid(startData.getForce_id() + "");
                newItem.setPageSource(startData.getPageSource());
                //链接和新闻
                if (startData.getForce_type() == 1) {
                    fragment = createNewsFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("entity", newItem);
                } else {
                    fragment = new LinkDetailFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("newItem", newItem);
                }
            } else {
                fragment = new ConsultListFragment();
                bundle = new Bundle();
                // The page source is written onto the caller's own area object before it is put in
                // the bundle.
                item.setPageSource(startData.getPageSource());
                bundle.putSerializable("menuItem", item);
            }
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private BaseFragment createNewsFragment() {
        // Template level 5 and above gets FiveNewsSpecialFragment; lower levels get
        // NewsSpecialFragment.
        if (TemplateManager.getTemplates(context) >= 5) {
            return new FiveNewsSpecialFragment();
        } else {
            return new NewsSpecialFragment();
        }
    }

    /**
     * Because every page is reported as changed, the pager rebuilds all pages after setAreas
     * instead of keeping fragments for positions that still exist.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
