/*
 * Shows one ranking row per department entry, numbered by list position, with the rate that type
 * selects. Calling setType redraws every row without reloading the data.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.ConsultPublicEntity;
import com.drabetro.jnxw.R;

/**
 * Rows of a department ranking: rank, department name and the ranked rate, the reply rate for
 * type 0 and the finish rate for type 1.
 */
public class ConsultPublicAdapter extends BaseListAdapter<ConsultPublicEntity.DataBeanX.JnstatBean.DataBean> {

    /**
     * 0 selects the reply rate; any other value selects the finish rate, since the bind tests only
     * for 0.
     */
    private int type;

    public ConsultPublicAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Chooses the ranked rate and redraws.
     */
    public void setType(int type) {
        this.type = type;
        // Redraws so that every visible row picks up the new rate.
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_consult_public_item, parent, false);
        }
        // The rank is the position plus one, so the list must already be in ranking order;
        // position 0 shows 1.
        ConsultPublicEntity.DataBeanX.JnstatBean.DataBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_consult_public_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.adapter_consult_public_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.adapter_consult_public_value))
                .setText(type == 0 ? item.getReply_rate() : item.getFinish_rate());
        return convertView;
    }
}
