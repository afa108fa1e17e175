/*
 * Copies the start data's menus once in initData, then shows their names, in the same order, in a
 * simple list in afterViewInit. Because the names and the menus share indexes, a tapped position
 * maps straight to menus.get(position), which goes to the listener along with the index.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.listener.OnMenuSelectedListener;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The left slide-out menu of the sliding home screen: the start data's menus, one per row; a tap
 * hands the menu and its index to the listener.
 */
public class MenuLeftFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Starts empty, so a missing start entity or menu list leaves the menu with no rows and no
     * crash.
     */
    private List<MenuEntity> menus = new ArrayList<MenuEntity>();
    private OnMenuSelectedListener menuSelectedListener;
    private ListView listView;

    public void setOnMenuSelectedListener(OnMenuSelectedListener listener) {
        // May be set at any time, and taps are ignored while it is null.
        menuSelectedListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_menu_left;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        SplashMenuEntity splashMenu = AppData.getInstance().getSplashMenuEntity(currentActivity);
        if (splashMenu != null && splashMenu.getMenu() != null) {
            // The menus are appended, not replaced, so this list holds only what this call added.
            menus.addAll(splashMenu.getMenu());
        }
    }

    @Override
    protected void initView(View view) {
        listView = findView(R.id.left_menu_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        List<String> names = new ArrayList<String>();
        // One name per menu, added in list order, which keeps row indexes equal to menu indexes.
        for (MenuEntity menu : menus) {
            names.add(menu.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(currentActivity, R.layout.fragment_menu_left_item,
                R.id.left_menu_name, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (menuSelectedListener != null) {
            // The list has no header rows, so position is used as the menu index with no offset.
            menuSelectedListener.onMenuSelected(menus.get(position), position);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
