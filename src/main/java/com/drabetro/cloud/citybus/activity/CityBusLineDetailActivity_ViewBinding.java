/*
 * Wires the line-detail screen's views into its activity and routes taps on four of them to the
 * activity's onViewClicked. The constructor looks each view up by id in source, casts it and
 * stores it on the target, keeping a private reference to every clickable view. unbind later
 * clears the target's fields and detaches those listeners. The constructor must run before unbind,
 * and unbind may be called only once.
 */
package com.drabetro.cloud.citybus.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class CityBusLineDetailActivity_ViewBinding<T extends CityBusLineDetailActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects a second
     * call.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the click listener it installed, because the target's own
     * field for this view is nulled before the listeners are detached.
     */
    private View txIndicatorrightView;

    private View goToMapView;

    private View changeDirectionView;

    private View refreshView;

    public CityBusLineDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A view that also gets a click handler is looked up untyped first, so that the same
        // instance can be cast into the target field, remembered here and given a listener. The
        // description string is what the error names if the id is missing from source.
        view = Utils.findRequiredView(source, R.id.tx_indicatorright, "field 'txIndicatorright' and method 'onViewClicked'");
        target.txIndicatorright = Utils.castView(view, R.id.tx_indicatorright, "field 'txIndicatorright'", TextView.class);
        txIndicatorrightView = view;
        // DebouncingOnClickListener ignores taps that come in quick succession. Every clickable
        // view forwards to the same onViewClicked, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are found and cast in one step. tvTitle is bound from the
        // tx_indicatorcentra id, so the field name and the id differ here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tx_indicatorcentra, "field 'tvTitle'", TextView.class);
        target.tvBusLineName = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_name, "field 'tvBusLineName'", TextView.class);
        target.tvBusLineStart = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_start, "field 'tvBusLineStart'", TextView.class);
        target.tvBusLineEnd = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_end, "field 'tvBusLineEnd'", TextView.class);
        target.tvBusLineTime = Utils.findRequiredViewAsType(source, R.id.tv_bus_line_time, "field 'tvBusLineTime'", TextView.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rlContainer'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ll_go_to_map, "field 'llGoToMap' and method 'onViewClicked'");
        target.llGoToMap = Utils.castView(view, R.id.ll_go_to_map, "field 'llGoToMap'", LinearLayout.class);
        goToMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_change_direction, "field 'llChangeDirection' and method 'onViewClicked'");
        target.llChangeDirection = Utils.castView(view, R.id.ll_change_direction, "field 'llChangeDirection'", LinearLayout.class);
        changeDirectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_refresh, "field 'llRefresh' and method 'onViewClicked'");
        target.llRefresh = Utils.castView(view, R.id.ll_refresh, "field 'llRefresh'", LinearLayout.class);
        refreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared on the first call, so a repeat call throws instead of touching fields
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the view hierarchy be released even if the activity
        // object itself lives on.
        target.txIndicatorright = null;
        target.tvTitle = null;
        target.tvBusLineName = null;
        target.tvBusLineStart = null;
        target.tvBusLineEnd = null;
        target.tvBusLineTime = null;
        target.rlContainer = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.llGoToMap = null;
        target.llChangeDirection = null;
        target.llRefresh = null;
        target.ivRefresh = null;

        // Listeners are removed from the views themselves, since each anonymous listener holds the
        // target and would otherwise keep it reachable from the view.
        txIndicatorrightView.setOnClickListener(null);
        txIndicatorrightView = null;
        goToMapView.setOnClickListener(null);
        goToMapView = null;
        changeDirectionView.setOnClickListener(null);
        changeDirectionView = null;
        refreshView.setOnClickListener(null);
        refreshView = null;
    }
}
