/*
 * Binds each official account to a reused row. The searching flag chooses the info text, and the
 * account's subscribed value chooses how the button looks. A tap on the button goes to the
 * optional SubscribeListener with the row position. The screen sets the flag and the listener, and
 * changing the flag redraws every row.
 */
package com.drabetro.cloud.officialaccount.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Official accounts to subscribe to: avatar, name, the number of subscribers (the description in
 * search results) and a button showing "+" or a tick; a tap on the button goes to the listener.
 */
public class PlatformDetailAdapter extends BaseListAdapter<PlatformDetailEntity> {

    private SubscribeListener subscribeListener;
    /**
     * Chooses the info line: the description while true, the subscriber count while false (the
     * default).
     */
    private boolean searching;

    public PlatformDetailAdapter(Context context, List<PlatformDetailEntity> accounts) {
        init(context, accounts);
    }

    /**
     * Told when an account's subscribe button is tapped.
     */
    public interface SubscribeListener {
        void onSubscribeClick(int position, PlatformDetailEntity detailEntity);
    }

    public void setSubscribeListener(SubscribeListener listener) {
        this.subscribeListener = listener;
    }

    /**
     * True while the list shows search results.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        // Redraws all rows so the info line switches at once.
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_platform_detail_item, parent, false);
        }
        final PlatformDetailEntity account = list.get(position);
        ImageView avatarView = (ImageView) convertView.findViewById(R.id.adapter_platform_avatar);
        ImageLoader.getInstance().displayImage(account.getAvatar(), avatarView, ImageOptionsUtils.getHeadOptions());
        ((TextView) convertView.findViewById(R.id.adapter_platform_name)).setText(account.getAccountName());
        ((TextView) convertView.findViewById(R.id.adapter_platform_info))
                .setText(searching ? account.getDesc() : String.valueOf(account.getSubscribeNum()));
        TextView subscribeView = (TextView) convertView.findViewById(R.id.adapter_platform_subscribe);
        // Any nonzero value counts as subscribed, not only 1.
        boolean subscribed = account.getIssubscribed() != 0;
        subscribeView.setText(subscribed ? "\u2713" : "+");
        subscribeView.setTextColor(subscribed ? 0xff999999 : 0xffe62e2e);
        // A new listener is set on each bind, so a recycled row reports its current position and
        // account rather than the ones it first showed.
        subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a listener is set; the field is read at tap time, so a
                // later setSubscribeListener also applies to rows already drawn.
                if (subscribeListener != null) {
                    subscribeListener.onSubscribeClick(position, account);
                }
            }
        });
        return convertView;
    }
}
