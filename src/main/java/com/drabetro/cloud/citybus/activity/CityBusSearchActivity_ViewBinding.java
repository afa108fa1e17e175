/*
 * Binds the search screen's views into its activity. The back and clear buttons get click
 * listeners that call onViewClicked, and the icon, search field, result list, refresh layout and
 * empty placeholder are looked up by type. unbind nulls all seven fields, removes the two
 * listeners through privately kept references, and throws if called twice.
 */
package com.drabetro.cloud.citybus.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CityBusSearchActivity_ViewBinding<T extends CityBusSearchActivity> implements Unbinder {
    protected T target;

    /**
     * Private copies of the two clickable views, needed because unbind nulls the target's fields
     * before detaching the listeners.
     */
    private View backView;

    private View searchCleanView;

    public CityBusSearchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Looked up untyped first so the same instance can be cast into tvBack, remembered and
        // given a listener. A missing id fails with the given description.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        backView = view;
        // Both clickable views share onViewClicked, which switches on view id. The debouncing
        // wrapper ignores taps that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSearchIcon = Utils.findRequiredViewAsType(source, R.id.tv_search_icon, "field 'tvSearchIcon'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_search_clean, "field 'tvSearchClean' and method 'onViewClicked'");
        target.tvSearchClean = Utils.castView(view, R.id.tv_search_clean, "field 'tvSearchClean'", TextView.class);
        searchCleanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The list is bound as EmptyRecyclerView, so the layout must hold that type at
        // recycler_line or the cast fails.
        target.recyclerLine = Utils.findRequiredViewAsType(source, R.id.recycler_line, "field 'recyclerLine'", EmptyRecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBack = null;
        target.tvSearchIcon = null;
        target.etSearch = null;
        target.tvSearchClean = null;
        target.recyclerLine = null;
        target.smartRefreshLayout = null;
        target.llEmpty = null;

        backView.setOnClickListener(null);
        backView = null;
        searchCleanView.setOnClickListener(null);
        searchCleanView = null;
    }
}
