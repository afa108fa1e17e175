package com.drabetro.cloud.adapters;

import android.content.Context;

import com.drabetro.jnxw.R;

/**
 * Cells of the hot department grid, one department name each.
 */
public class HotDepartmentAdapter extends DepartmentAdapter {

    public HotDepartmentAdapter(Context context) {
        super(context, R.layout.adapter_hot_department_item);
    }
}
