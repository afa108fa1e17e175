/*
 * Shows each DepartmentBean's name in a row inflated from a layout chosen at construction, either
 * the default department layout or one a subclass passes in.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.jnxw.R;

/**
 * Department names of a department group.
 */
public class DepartmentAdapter extends BaseListAdapter<DepartmentBean> {

    /**
     * The root of this layout must be a TextView, because getItemView casts the row to one.
     */
    private final int itemLayoutId;

    public DepartmentAdapter(Context context) {
        this(context, R.layout.adapter_department_item);
    }

    /**
     * Rows of the given layout, a TextView that shows the name.
     */
    protected DepartmentAdapter(Context context, int itemLayoutId) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled one is given; a reused row only has its text
            // reset.
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getName());
        return convertView;
    }
}
