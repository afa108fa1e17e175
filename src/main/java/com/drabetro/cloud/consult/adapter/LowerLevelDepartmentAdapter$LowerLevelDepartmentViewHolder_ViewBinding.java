/*
 * Binds the department name view and the right-hand text view of a LowerLevelDepartmentViewHolder
 * through ButterKnife's required lookups. These throw, naming the field, if an id is missing or
 * the view has the wrong type. unbind nulls both fields and the target, and calling it twice
 * throws IllegalStateException.
 */
package com.drabetro.cloud.consult.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class LowerLevelDepartmentAdapter$LowerLevelDepartmentViewHolder_ViewBinding<T extends LowerLevelDepartmentAdapter.LowerLevelDepartmentViewHolder> implements Unbinder {
    protected T target;

    public LowerLevelDepartmentAdapter$LowerLevelDepartmentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.tvDepartmentName = Utils.findRequiredViewAsType(source, R.id.tv_department_name, "field 'tvDepartmentName'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvDepartmentName = null;
        target.tvRight = null;

        this.target = null;
    }
}
