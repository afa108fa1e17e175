/*
 * Shows the splash menu entries that follow the first three, either as a single group in an
 * OptionView or as a grid. initData builds the list before initView picks the display: fewer than
 * 10 entries use the OptionView, 10 or more use a GridView with MenuGridAdapter. Both click paths
 * set pageSource on the chosen MenuEntity and pass it to ActivityUtils.startActivity.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.MenuGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.views.OptionView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements AdapterView.OnItemClickListener, OptionView.OnOptionClickListener {

    private OptionView optionView;
    private GridView gridView;
    private ArrayList<List<MenuEntity>> menuGroups;
    private List<MenuEntity> menuList;

    private MenuGridAdapter adapter;
    private String pageSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SplashMenuEntity entity = AppData.getInstance().getSplashMenuEntity(currentActivity);
        // Skips the first three entries, so the splash menu must hold at least three. Example: 12
        // menus leave indices 3 to 11, which is 9 entries and selects the OptionView.
        menuList = entity.getMenu().subList(3, entity.getMenu().size());
        menuGroups = new ArrayList<List<MenuEntity>>();
        // An empty list adds no group, so the OptionView receives an empty group list.
        if (menuList != null && !menuList.isEmpty()) {
            menuGroups.add(menuList);
        }
        // pageSource stays null when no arguments are passed; it is still set on the menu entity
        // before launch.
        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initView(View rootView) {
        optionView = (OptionView) findView(R.id.find_optionview);
        gridView = (GridView) findView(R.id.find_gridview);
        if (menuList.size() < 10) {
            optionView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            optionView.setData(menuGroups);
            optionView.setOnItemClickListener(this);

        } else {
            gridView.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.GONE);
            adapter = new MenuGridAdapter(currentActivity, menuList);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        // position indexes menuList directly, since the grid adapter was built from that same
        // list.
        menuList.get(position).setPageSource(pageSource);
        ActivityUtils.startActivity(currentActivity, menuList.get(position));
    }

    @Override
    public void onOptionClick(OptionView optionView, int groupPosition, int childPosition) {
        // menuGroups holds at most one group, menuList itself, so this reaches the same entries as
        // onItemClick.
        menuGroups.get(groupPosition).get(childPosition).setPageSource(pageSource);
        ActivityUtils.startActivity(currentActivity, menuGroups.get(groupPosition).get(childPosition));
    }

    @Override
    public void onClick(View arg0) {

    }
}
