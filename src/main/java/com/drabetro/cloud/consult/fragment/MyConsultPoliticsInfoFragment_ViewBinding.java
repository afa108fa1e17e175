/*
 * Binds MyConsultPoliticsInfoFragment's RecyclerView and SmartRefreshLayout fields to views found
 * by id in the inflated layout, and clears them on unbind. The constructor requires both views to
 * exist with the expected types. unbind nulls the fields and the stored target, so it can succeed
 * only once.
 */
package com.drabetro.cloud.consult.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyConsultPoliticsInfoFragment_ViewBinding<T extends MyConsultPoliticsInfoFragment> implements Unbinder {
    protected T target;

    public MyConsultPoliticsInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target was nulled by an earlier unbind, so a repeated call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerview = null;
        target.smartRefreshLayout = null;

        this.target = null;
    }
}
