/*
 * Binds `CityBusActivity`'s annotated fields and click handlers in Butter Knife style. The
 * constructor finds each required view in the source, casts it and assigns it to the target's
 * field. It attaches debouncing click listeners on the back, open-permission and search views,
 * each of which forwards to `onViewClicked`. References to those three clickable views are kept so
 * that `unbind` can detach their listeners. `unbind` clears every field and listener and may run
 * only once.
 */
package com.drabetro.cloud.citybus.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.flyco.tablayout.SlidingTabLayout;

public class CityBusActivity_ViewBinding<T extends CityBusActivity> implements Unbinder {
    /**
     * Set to null by `unbind`, which also serves as the "already unbound" marker.
     */
    protected T target;

    private View indicatorRightView;
    private View openPermissionView;
    private View searchView;

    public CityBusActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The description string is used in Butter Knife's error message if the view is missing or
        // has the wrong type, and `findRequiredView` throws in that case.
        View view = Utils.findRequiredView(source, R.id.tx_indicatorright, "field 'txIndicatorright' and method 'onViewClicked'");
        target.txIndicatorright = Utils.castView(view, R.id.tx_indicatorright, "field 'txIndicatorright'", TextView.class);
        indicatorRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tx_indicatorcentra, "field 'tvTitle'", TextView.class);
        target.tvSearchIcon = Utils.findRequiredViewAsType(source, R.id.tv_search_icon, "field 'tvSearchIcon'", TextView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.llNoLocation = Utils.findRequiredViewAsType(source, R.id.ll_no_location, "field 'llNoLocation'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_open_location_permission, "field 'tvOpenLocationPermission' and method 'onViewClicked'");
        target.tvOpenLocationPermission = Utils.castView(view2, R.id.tv_open_location_permission, "field 'tvOpenLocationPermission'", TextView.class);
        openPermissionView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // `ll_search` has no field on the activity, only a click handler, so only the local
        // reference is kept for unbinding.
        View view3 = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
        searchView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second `unbind` call fails here because the first call nulled `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        
        target.txIndicatorright = null;
        target.tvTitle = null;
        target.tvSearchIcon = null;
        target.tvSearch = null;
        target.tabLayout = null;
        target.viewpager = null;
        target.llNoLocation = null;
        target.tvOpenLocationPermission = null;

        // Listeners are removed so the views no longer hold the anonymous listeners that reference
        // the target activity.
        indicatorRightView.setOnClickListener(null);
        indicatorRightView = null;
        openPermissionView.setOnClickListener(null);
        openPermissionView = null;
        searchView.setOnClickListener(null);
        searchView = null;

        this.target = null;
    }
}
