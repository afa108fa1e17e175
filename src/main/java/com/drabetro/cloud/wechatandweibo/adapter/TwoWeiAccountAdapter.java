/*
 * Fills a cell for each account in the list given at construction, setting its name text and
 * loading its icon image. Recycled cells are reused, and both parts are set on every call.
 */
package com.drabetro.cloud.wechatandweibo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TwoWeiEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Cells of recommended accounts: icon over name.
 */
public class TwoWeiAccountAdapter extends BaseListAdapter<TwoWeiEntity.MetaData> {

    /**
     * Context and accounts go to BaseListAdapter.init; getItemView reads them back through the
     * inherited context and list fields.
     */
    public TwoWeiAccountAdapter(Context context, List<TwoWeiEntity.MetaData> accounts) {
        init(context, accounts);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when there is no recycled cell; attachToRoot is false because the
            // adapter's parent attaches the returned view.
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_gac_item, parent, false);
        }
        TwoWeiEntity.MetaData account = list.get(position);
        ((TextView) convertView.findViewById(R.id.lgv_menu_name)).setText(account.getName());
        // Given loading_more_default_bg as its drawable and the list image options built with 16.
        ImageLoader2.displayImage(context, account.getIcon(), (ImageView) convertView.findViewById(R.id.lgv_menu_image),
                R.drawable.loading_more_default_bg, ImageOptionsUtils.getListOptions(16));
        // A recycled cell gets a new name and icon here, so it never shows the previous account's.
        return convertView;
    }
}
