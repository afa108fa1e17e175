/*
 * Each hot question is bound to a row of two text views: its title, and its creation time string
 * exactly as the entity supplies it. A row is inflated only when the list view offers none to
 * recycle.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.HotConsultPoliticsEntity;
import com.drabetro.jnxw.R;

/**
 * Rows of the hot questions: title and time.
 */
public class HotConsultAdapter extends BaseListAdapter<HotConsultPoliticsEntity.DataBeanX.HotlistBean.DataBean> {

    public HotConsultAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Both texts are set on every bind, so a recycled row keeps nothing from the question it
        // showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_consult_item, parent, false);
        }
        HotConsultPoliticsEntity.DataBeanX.HotlistBean.DataBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_hot_consult_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.adapter_hot_consult_time)).setText(item.getCreated());
        return convertView;
    }
}
