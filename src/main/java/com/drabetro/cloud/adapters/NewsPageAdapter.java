package com.drabetro.cloud.adapters;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.LinkFragment;
import com.drabetro.cloud.fragments.LocalFragment;
import com.drabetro.cloud.fragments.NewsItemFragment;
import com.drabetro.cloud.fragments.PersonalFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of a news container: one page per channel (menu child). A channel's fragment is made the
 * first time its page is asked for and kept, keyed by the channel's menu id, until the channel is
 * removed. "link" channels become a LinkFragment on the channel's url; every other type is made by
 * {@link #createFragment(String)}, which theme variants override.
 */
public class NewsPageAdapter extends LazyFragmentPagerAdapter {

    /**
     * The channels shown, in tab order. A copy of the caller's list, changed only through the
     * add/remove/change methods.
     */
    private ArrayList<MenuChildEntity> menus;
    private final SparseArray<BaseFragment> fragments = new SparseArray<BaseFragment>();
    private final String pageSource;
    private final LinkFragment.RetryListener retryListener;
    /**
     * The parent menu of the channels.
     */
    private MenuEntity menuEntity;

    public NewsPageAdapter(FragmentManager fm, List<MenuChildEntity> items, String pageSource, LinkFragment.RetryListener retryListener) {
        super(fm);
        this.menus = items == null ? new ArrayList<MenuChildEntity>() : new ArrayList<MenuChildEntity>(items);
        this.pageSource = pageSource;
        this.retryListener = retryListener;
    }

    /**
     * Makes the list fragment of a channel type: "lbs" local news, "individualization" the
     * personal page, anything else the plain channel feed.
     */
    protected BaseFragment createFragment(String type) {
        BaseFragment fragment;
        if ("lbs".equals(type)) {
            fragment = new LocalFragment();
        } else if ("individualization".equals(type)) {
            fragment = new PersonalFragment();
        } else {
            fragment = new NewsItemFragment();
        }
        return fragment;
    }

    private BaseFragment buildFragment(MenuChildEntity menu) {
        BaseFragment fragment;
        Bundle bundle = new Bundle();
        String source = pageSource == null ? menu.getName() : pageSource + "/" + menu.getName();
        if ("link".equals(menu.getType())) {
            fragment = new LinkFragment();
            bundle.putString("url", menu.getUrl());
            // Inside a parent with several channels the page loads when its tab is shown.
            bundle.putBoolean("isInSecondMenu", menuEntity != null && menuEntity.isHaschild());
        } else {
            fragment = createFragment(menu.getType());
            bundle.putSerializable("entity", menu);
        }
        bundle.putString("pageSource", source);
        fragment.setArguments(bundle);
        fragment.setChangeViewByLink(retryListener);
        return fragment;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return menus.get(position).getMenuid();
    }

    /**
     * Returns the fragment of the channel at position, making it on first use.
     */
    @Override
    public BaseFragment getItem(int position) {
        MenuChildEntity menu = menus.get(position);
        BaseFragment fragment = fragments.get(menu.getMenuid());
        if (fragment == null) {
            fragment = buildFragment(menu);
            fragments.put(menu.getMenuid(), fragment);
        }
        return fragment;
    }

    /**
     * True when the channel at position already has its fragment.
     */
    public boolean isFragmentCreated(int position) {
        return position >= 0 && position < menus.size()
                && fragments.get(menus.get(position).getMenuid()) != null;
    }

    @Override
    public int getItemPosition(Object object) {
        for (int i = 0; i < menus.size(); i++) {
            if (fragments.get(menus.get(i).getMenuid()) == object) {
                return i;
            }
        }
        return PagerAdapter.POSITION_NONE;
    }

    public ArrayList<MenuChildEntity> getMenus() {
        return menus;
    }

    public void setMenuEntity(MenuEntity menuEntity) {
        this.menuEntity = menuEntity;
    }

    /**
     * Appends a channel as the last tab.
     */
    public void addMenu(MenuChildEntity entity) {
        if (entity == null) {
            return;
        }
        menus.add(entity);
        notifyDataSetChanged();
    }

    /**
     * Removes the channel with the entity's menu id, and its fragment.
     */
    public void removeMenu(MenuChildEntity entity) {
        if (entity == null) {
            return;
        }
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).getMenuid() == entity.getMenuid()) {
                menus.remove(i);
                break;
            }
        }
        fragments.remove(entity.getMenuid());
        notifyDataSetChanged();
    }

    /**
     * Replaces the channel list. Channels still present keep their fragments.
     */
    public void changeMenu(List<MenuChildEntity> list) {
        ArrayList<MenuChildEntity> newMenus = list == null ? new ArrayList<MenuChildEntity>() : new ArrayList<MenuChildEntity>(list);
        SparseArray<BaseFragment> kept = new SparseArray<BaseFragment>();
        for (MenuChildEntity menu : newMenus) {
            BaseFragment fragment = fragments.get(menu.getMenuid());
            if (fragment != null) {
                kept.put(menu.getMenuid(), fragment);
            }
        }
        fragments.clear();
        for (int i = 0; i < kept.size(); i++) {
            fragments.put(kept.keyAt(i), kept.valueAt(i));
        }
        menus = newMenus;
        notifyDataSetChanged();
    }

    /**
     * Lets the page at position reset its web content, when its fragment exists.
     */
    public void reloadWebView(int position) {
        if (isFragmentCreated(position)) {
            getItem(position).reloadWebView();
        }
    }
}
