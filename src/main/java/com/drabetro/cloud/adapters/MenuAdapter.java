package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.jnxw.R;

/**
 * Grid of the side menu's kit entries: each cell shows the entry's icon over its name.
 */
public class MenuAdapter extends BaseListAdapter<MenuEntity> {

    public MenuAdapter() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_gac_item, parent, false);
        }
        MenuGridAdapter.bindMenu(convertView, list.get(position));
        return convertView;
    }
}
