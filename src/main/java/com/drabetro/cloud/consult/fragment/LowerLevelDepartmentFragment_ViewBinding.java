/*
 * Connects LowerLevelDepartmentFragment's three view fields to views in the inflated layout by id,
 * and clears them again on unbind. The constructor looks each one up as a required view of the
 * expected type. unbind nulls the fields, which is what the fragment's response callbacks test to
 * detect a destroyed view.
 */
package com.drabetro.cloud.consult.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LowerLevelDepartmentFragment_ViewBinding<T extends LowerLevelDepartmentFragment> implements Unbinder {
    protected T target;

    public LowerLevelDepartmentFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout mismatch shows up at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.loadingProgress = null;

        this.target = null;
    }
}
