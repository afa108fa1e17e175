/*
 * Binds the map screen's map view and back button into its activity, routes back-button taps to
 * onViewClicked, and releases both on unbind.
 */
package com.drabetro.cloud.citybus.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.drabetro.jnxw.R;

public class CityBusLineMapActivity_ViewBinding<T extends CityBusLineMapActivity> implements Unbinder {
    protected T target;

    private View backView;

    public CityBusLineMapActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The map view is bound by type only and gets no click handler.
        target.mvBusLineMapView = Utils.findRequiredViewAsType(source, R.id.mv_bus_line_map_view, "field 'mvBusLineMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Kept privately so unbind can still remove the listener after the target's ivBack field
        // is nulled.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mvBusLineMapView = null;
        target.ivBack = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
