/*
 * Each grid cell is filled from a MenuEntity: its name text and an icon loaded through the shared
 * ImageLoader. Inflation reads the inherited context field, which this constructor leaves unset,
 * so a context has to reach the base class before any cell is drawn.
 */
package com.drabetro.cloud.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of the side menu's kit entries: each cell shows the entry's icon (hidden when it has none)
 * over its name.
 */
public class MenuAdapter extends BaseListAdapter<MenuEntity> {

    public MenuAdapter() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_gac_item, parent, false);
        }
        MenuEntity menu = list.get(position);
        ImageView iconView = (ImageView) convertView.findViewById(R.id.lgv_menu_image);
        TextView nameView = (TextView) convertView.findViewById(R.id.lgv_menu_name);
        nameView.setText(menu.getName());
        // TextUtils.isEmpty treats both null and "" as no icon, so such entries hide the image
        // instead of loading it.
        if (TextUtils.isEmpty(menu.getIcon())) {
            iconView.setVisibility(View.GONE);
        } else {
            // The image is made visible again explicitly, since a recycled cell may have been
            // hidden while it showed an entry without an icon.
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(menu.getIcon(), iconView, ImageOptionsUtils.getListOptions(5));
        }
        return convertView;
    }
}
