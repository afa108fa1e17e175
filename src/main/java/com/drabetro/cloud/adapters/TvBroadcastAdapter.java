/*
 * Binds each TvBroadcastItemEntity of the list inherited from BaseListAdapter to an
 * adapter_tv_broadcast_item row. The thumb URL goes to the shared image loader with list options
 * 3, and the name and the current programme's name go to two text views.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Rows of TV or radio channels: logo, name and the programme now on air.
 */
public class TvBroadcastAdapter extends BaseListAdapter<TvBroadcastItemEntity> {

    /**
     * Sets nothing itself: context and list are inherited from BaseListAdapter and must be
     * supplied there before the first row is built, because getItemView reads both.
     */
    public TvBroadcastAdapter() {
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is; all three views are set again below, so nothing
            // of the previous channel remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tv_broadcast_item, parent, false);
        }
        TvBroadcastItemEntity item = list.get(position);
        ImageView thumbView = (ImageView) convertView.findViewById(R.id.adapter_tv_broadcast_thumb);
        ImageLoader.getInstance().displayImage(item.getThumb(), thumbView, ImageOptionsUtils.getListOptions(3));
        ((TextView) convertView.findViewById(R.id.adapter_tv_broadcast_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.adapter_tv_broadcast_current)).setText(item.getCurrent_name());
        return convertView;
    }
}
