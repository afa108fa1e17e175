package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of menu entries: each cell shows the menu's icon over its name.
 */
public class MenuGridAdapter extends BaseAdapter {

    private Context context;
    private List<MenuEntity> menus;

    public MenuGridAdapter(Context context, List<MenuEntity> menus) {
        this.context = context;
        this.menus = menus == null ? new ArrayList<MenuEntity>() : menus;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public MenuEntity getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_gac_item, parent, false);
        }
        bindMenu(convertView, menus.get(position));
        return convertView;
    }

    /**
     * Shows a menu's icon (hidden when it has none) and name in a cell of adp_gac_item.
     */
    static void bindMenu(View cell, MenuEntity menu) {
        ImageView iconView = (ImageView) cell.findViewById(R.id.lgv_menu_image);
        TextView nameView = (TextView) cell.findViewById(R.id.lgv_menu_name);
        nameView.setText(menu.getName());
        if (TextUtils.isEmpty(menu.getIcon())) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(menu.getIcon(), iconView, ImageOptionsUtils.getListOptions(5));
        }
    }
}
