/*
 * Butter Knife binding for the bus-line row holder. The constructor looks up three required
 * TextViews in the row view by id and stores them in the holder's fields, and unbind sets those
 * fields back to null.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class CityBusLineAdapter$BusLineViewHolder_ViewBinding<T extends CityBusLineAdapter.BusLineViewHolder> implements Unbinder {
    protected T target;

    public CityBusLineAdapter$BusLineViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the row layout or the view is
        // not a TextView. The quoted field name appears in that error message.
        target.tvBusLineName = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_name, "field 'tvBusLineName'", TextView.class);
        target.tvBusLineEnd = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_end, "field 'tvBusLineEnd'", TextView.class);
        target.tvBusLineType = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_type, "field 'tvBusLineType'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBusLineName = null;
        target.tvBusLineEnd = null;
        target.tvBusLineType = null;

        this.target = null;
    }
}
