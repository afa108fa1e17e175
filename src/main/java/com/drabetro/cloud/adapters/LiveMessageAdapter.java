package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Messages of one live event's message wall, oldest first: newer messages are added at the end,
 * older ones at the start. Each row shows the message text.
 */
public class LiveMessageAdapter extends BaseListAdapter<LiveMetaDataEntity> {

    public LiveMessageAdapter(Context context, int liveId) {
        this.context = context;
    }

    /**
     * Appends messages newer than those shown.
     */
    public void addNewest(List<LiveMetaDataEntity> messages) {
        addData(messages);
    }

    /**
     * Puts messages older than those shown before them.
     */
    public void addOlder(List<LiveMetaDataEntity> messages) {
        if (messages != null) {
            list.addAll(0, messages);
        }
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_live_message_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getText());
        return convertView;
    }
}
