/*
 * Butter Knife binding for a station row of the vertical line-detail list. The constructor looks
 * up ten required views: two clickable bus containers with their name labels and icons, the track
 * segments, the station marker and the station name. unbind sets all ten fields back to null.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class CityBusLineDetailVerticalAdapter$CityBusLineDetailVerticalViewHolder_ViewBinding<T extends CityBusLineDetailVerticalAdapter.CityBusLineDetailVerticalViewHolder> implements Unbinder {
    protected T target;

    public CityBusLineDetailVerticalAdapter$CityBusLineDetailVerticalViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws while binding if its id is absent from the row layout, so the layout
        // must contain all ten ids.
        target.llBusCurrent = Utils.findRequiredViewAsType(source, R.id.ll_bus_current, "field 'llBusCurrent'", LinearLayout.class);
        target.tvBusNameCurrent = Utils.findRequiredViewAsType(source, R.id.tv_bus_name_current, "field 'tvBusNameCurrent'", TextView.class);
        target.ivBusCurrent = Utils.findRequiredViewAsType(source, R.id.iv_bus_current, "field 'ivBusCurrent'", ImageView.class);
        target.llBusAfter = Utils.findRequiredViewAsType(source, R.id.ll_bus_after, "field 'llBusAfter'", LinearLayout.class);
        target.tvBusNameAfter = Utils.findRequiredViewAsType(source, R.id.tv_bus_name_after, "field 'tvBusNameAfter'", TextView.class);
        target.ivBusAfter = Utils.findRequiredViewAsType(source, R.id.iv_bus_after, "field 'ivBusAfter'", ImageView.class);
        target.viewBefore = Utils.findRequiredView(source, R.id.view_before, "field 'viewBefore'");
        // view_current is bound as ImageView, unlike the track segments, because the adapter sets
        // its image and padding. A layout with another view type at this id fails here.
        target.viewCurrent = Utils.findRequiredViewAsType(source, R.id.view_current, "field 'viewCurrent'", ImageView.class);
        target.viewAfter = Utils.findRequiredView(source, R.id.view_after, "field 'viewAfter'");
        target.tvBusStationName = Utils.findRequiredViewAsType(source, R.id.tv_bus_station_name, "field 'tvBusStationName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.llBusCurrent = null;
        target.tvBusNameCurrent = null;
        target.ivBusCurrent = null;
        target.llBusAfter = null;
        target.tvBusNameAfter = null;
        target.ivBusAfter = null;
        target.viewBefore = null;
        target.viewCurrent = null;
        target.viewAfter = null;
        target.tvBusStationName = null;

        this.target = null;
    }
}
