/*
 * Butter Knife binding for a station row of the line-detail list. The constructor fills the
 * holder's two bus icons, its three track views and its station-name label from the row view, and
 * unbind clears them again.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class CityBusLineDetailAdapter$CityBusLineDetailViewHolder_ViewBinding<T extends CityBusLineDetailAdapter.CityBusLineDetailViewHolder> implements Unbinder {
    protected T target;

    public CityBusLineDetailAdapter$CityBusLineDetailViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivBusCurrent = Utils.findRequiredViewAsType(source, R.id.iv_bus_current, "field 'ivBusCurrent'", ImageView.class);
        target.ivBusAfter = Utils.findRequiredViewAsType(source, R.id.iv_bus_after, "field 'ivBusAfter'", ImageView.class);
        // The three track views are bound as plain View, so any view type in the layout is
        // accepted here. Only the icons and the label are type-checked.
        target.viewBefore = Utils.findRequiredView(source, R.id.view_before, "field 'viewBefore'");
        target.viewCurrent = Utils.findRequiredView(source, R.id.view_current, "field 'viewCurrent'");
        target.viewAfter = Utils.findRequiredView(source, R.id.view_after, "field 'viewAfter'");
        target.tvBusStationName = Utils.findRequiredViewAsType(source, R.id.tv_bus_station_name, "field 'tvBusStationName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second call, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBusCurrent = null;
        target.ivBusAfter = null;
        target.viewBefore = null;
        target.viewCurrent = null;
        target.viewAfter = null;
        target.tvBusStationName = null;

        this.target = null;
    }
}
