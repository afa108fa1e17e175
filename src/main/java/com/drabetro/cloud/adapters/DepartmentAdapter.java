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
 * Department names of a department group.
 */
public class DepartmentAdapter extends BaseListAdapter<DepartmentBean> {

    public DepartmentAdapter(Context context) {
        this.context = context;
    }

    public List<DepartmentBean> getList() {
        return list;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_department_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
