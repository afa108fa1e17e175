/*
 * Each POADetailEntity in the given list becomes one row of the shared platform item layout, and a
 * recycled row is reused when the list passes one in. The avatar is loaded through the shared
 * ImageLoader with the head image options. The name and description are set as text, and the
 * subscribe control of that layout is hidden.
 */
package com.drabetro.cloud.politicalofficialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The government accounts the user subscribed to: avatar, name and description. An account that
 * has blocked the user (isblack 1) is shown greyed.
 */
public class POASubscriptionAdapter extends BaseListAdapter<POADetailEntity> {

    public POASubscriptionAdapter(Context context, List<POADetailEntity> accounts) {
        init(context, accounts);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled. Every bind resets the avatar, name,
        // colour, description and subscribe visibility, so a reused row shows no values left from
        // its last account.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_platform_detail_item, parent, false);
        }
        POADetailEntity account = list.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.adapter_platform_avatar);
        ImageLoader.getInstance().displayImage(account.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
        TextView nameView = (TextView) convertView.findViewById(R.id.adapter_platform_name);
        nameView.setText(account.getAccountName());
        // Only an isblack of exactly 1 gives the grey name; 0 or any other value gives the dark
        // colour.
        nameView.setTextColor(account.getIsblack() == 1 ? 0xff999999 : 0xff333333);
        ((TextView) convertView.findViewById(R.id.adapter_platform_info)).setText(account.getDesc());
        convertView.findViewById(R.id.adapter_platform_subscribe).setVisibility(View.GONE);
        return convertView;
    }
}
