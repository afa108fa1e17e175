package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Cells of the hot department grid, one department name each.
 */
public class HotDepartmentAdapter extends BaseListAdapter<DepartmentBean> {

    public HotDepartmentAdapter(Context context) {
        this.context = context;
    }

    public List<DepartmentBean> getList() {
        return list;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hot_department_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
