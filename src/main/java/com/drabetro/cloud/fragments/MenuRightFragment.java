/*
 * Shows a grid of menu entries in a side panel and opens the screen for whichever entry is tapped.
 * initData builds the entry list from the template configuration and appends one extra entry.
 * afterViewInit attaches the adapter to the grid that initView found. onItemClick reads the tapped
 * position from the same list the adapter was given, so positions in the grid and in menuList line
 * up.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.drabetro.cloud.adapters.MenuAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.jnxw.R;

import java.util.List;

public class MenuRightFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView gridView;
    private MenuAdapter adapter;
    private List<MenuEntity> menuList;
    private ImageView bgImage;
    private SplashStartEntity themeEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_right;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuList = TemplateManager.getKitConfiguration(currentActivity);
        // Appends one entry with menu id -100 after the configured ones, so it always shows as the
        // last cell of the grid.
        MenuEntity me = new MenuEntity(-100, getString(R.string.weather), "slidingmenu");
        menuList.add(me);
        adapter = new MenuAdapter();
        adapter.setData(currentActivity, menuList);
    }

    @Override
    protected void initView(View view) {
        gridView = (GridView) findView(R.id.right_menu_gridview);
        gridView.setOnItemClickListener(this);
        bgImage = (ImageView) findView(R.id.right_menu_bg);
        ActivityUtils.setThemeBg(currentActivity, themeEntity, bgImage);
    }

    @Override
    protected void afterViewInit() {
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes menuList directly; this stays correct only while the adapter is
        // showing this same list in the same order.
        ActivityUtils.startActivityForMenu(currentActivity, menuList.get(position).getMenuid());
    }
}
