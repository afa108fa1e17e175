/*
 * Binds government accounts to list rows for subscribing. Each row shows the avatar, the name,
 * either the subscriber count or, in search mode, the description, and a button drawn from the
 * followed flag. The adapter changes nothing itself; it only reports button taps, with position
 * and entity, to the listener.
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
 * Government accounts to subscribe to: avatar, name, the number of subscribers (the description
 * in search results) and a button showing "+" or a tick; a tap on the button goes to the
 * listener.
 */
public class POASubscribeAdapter extends BaseListAdapter<POADetailEntity> {

    private OnAttentionClickListener onAttentionClickListener;
    /**
     * Chooses what the info line shows; setSearchMode redraws every row so the switch takes effect
     * at once.
     */
    private boolean searchMode;

    public POASubscribeAdapter(Context context, List<POADetailEntity> accounts) {
        init(context, accounts);
    }

    /**
     * Told when an account's subscribe button is tapped.
     */
    public interface OnAttentionClickListener {
        void onAttentionClick(int position, POADetailEntity entity);
    }

    public void setOnAttentionClickListener(OnAttentionClickListener listener) {
        this.onAttentionClickListener = listener;
    }

    /**
     * True while the list shows search results.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every view below is set on each bind and nothing from a previous
        // account remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_platform_detail_item, parent, false);
        }
        final POADetailEntity account = list.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.adapter_platform_avatar);
        ImageLoader.getInstance().displayImage(account.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
        ((TextView) convertView.findViewById(R.id.adapter_platform_name)).setText(account.getAccountName());
        ((TextView) convertView.findViewById(R.id.adapter_platform_info))
                .setText(searchMode ? account.getDesc() : String.valueOf(account.getSubscribeNum()));
        TextView subscribeView = (TextView) convertView.findViewById(R.id.adapter_platform_subscribe);
        // Any nonzero flag counts as subscribed: a grey tick, otherwise a red plus.
        boolean subscribed = account.getIssubscribed() != 0;
        subscribeView.setText(subscribed ? "\u2713" : "+");
        subscribeView.setTextColor(subscribed ? 0xff999999 : 0xffe62e2e);
        // A new listener on every bind captures this row's position and entity, so a reused row
        // never reports the account it showed before.
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (onAttentionClickListener != null) {
                    onAttentionClickListener.onAttentionClick(position, account);
                }
            }
        });
        return convertView;
    }
}
