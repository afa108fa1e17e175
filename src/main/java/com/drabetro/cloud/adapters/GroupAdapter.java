/*
 * Each department group becomes a single TextView row, and a row is inflated only when the list
 * view has none to recycle. The group's own click flag alone chooses both the text and the
 * background colour, so every group whose flag is set is drawn highlighted; a single highlight
 * relies on the caller clearing the other flags and refreshing.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.HotDepartmentEntity;
import com.drabetro.jnxw.R;

/**
 * Department groups of the department picker; the clicked group is shown in red on white.
 */
public class GroupAdapter extends BaseListAdapter<HotDepartmentEntity.DataBean.GroupcateallBean.AllBean> {

    public GroupAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false takes layout params from the parent but leaves
            // attaching the row to the list view.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_item, parent, false);
        }
        HotDepartmentEntity.DataBean.GroupcateallBean.AllBean group = list.get(position);
        // The cast holds only while the layout's root view is itself a TextView.
        TextView nameView = (TextView) convertView;
        nameView.setText(group.getName());
        nameView.setTextColor(group.isClick() ? Color.parseColor("#e62e2e") : Color.parseColor("#333333"));
        nameView.setBackgroundColor(group.isClick() ? Color.WHITE : Color.parseColor("#f4f4f4"));
        return convertView;
    }
}
