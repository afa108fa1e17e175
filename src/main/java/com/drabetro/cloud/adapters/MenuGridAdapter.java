package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.cloud.entities.MenuEntity;

import java.util.List;

/**
 * Grid of menu entries, given at construction: each cell shows the menu's icon over its name.
 */
public class MenuGridAdapter extends MenuAdapter {

    public MenuGridAdapter(Context context, List<MenuEntity> menus) {
        init(context, menus);
    }
}
