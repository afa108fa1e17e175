/*
 * Fills the three view fields of a CityBusAllLineFragment from an inflated view and later clears
 * them. The constructor looks up each view by id with a required, typed lookup, which fails if the
 * view is absent or has another type. unbind nulls the fields and drops the target, so it works
 * only once.
 */
package com.drabetro.cloud.citybus.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CityBusAllLineFragment_ViewBinding<T extends CityBusAllLineFragment> implements Unbinder {
    protected T target;

    public CityBusAllLineFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerAllLine = Utils.findRequiredViewAsType(source, R.id.recycler_all_line, "field 'recyclerAllLine'", EmptyRecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerAllLine = null;
        target.smartRefreshLayout = null;
        target.llEmpty = null;

        this.target = null;
    }
}
