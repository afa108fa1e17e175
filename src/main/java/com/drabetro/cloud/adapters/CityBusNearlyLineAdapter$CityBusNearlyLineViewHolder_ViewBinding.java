/*
 * Butter Knife binding for a nearby-line row. The constructor looks up five required TextViews for
 * the line name, station name, distance, start station and end station, and unbind sets them back
 * to null.
 */
package com.drabetro.cloud.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class CityBusNearlyLineAdapter$CityBusNearlyLineViewHolder_ViewBinding<T extends CityBusNearlyLineAdapter.CityBusNearlyLineViewHolder> implements Unbinder {
    protected T target;

    public CityBusNearlyLineAdapter$CityBusNearlyLineViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, naming the field
        // in the error message.
        target.tvBusLineName = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_name, "field 'tvBusLineName'", TextView.class);
        target.tvBusStationName = Utils.findRequiredViewAsType(source, R.id.tv_bus_station_name, "field 'tvBusStationName'", TextView.class);
        target.tvBusStationDistance = Utils.findRequiredViewAsType(source, R.id.tv_bus_station_distance, "field 'tvBusStationDistance'", TextView.class);
        target.tvBusStationLineStart = Utils.findRequiredViewAsType(source, R.id.tv_bus_station_line_start, "field 'tvBusStationLineStart'", TextView.class);
        target.tvBusStationLineEnd = Utils.findRequiredViewAsType(source, R.id.tv_bus_station_line_end, "field 'tvBusStationLineEnd'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first call sets target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvBusLineName = null;
        target.tvBusStationName = null;
        target.tvBusStationDistance = null;
        target.tvBusStationLineStart = null;
        target.tvBusStationLineEnd = null;

        this.target = null;
    }
}
