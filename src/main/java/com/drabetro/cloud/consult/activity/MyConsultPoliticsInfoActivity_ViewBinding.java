/*
 * Binds MyConsultPoliticsInfoActivity's back icon, title, tab strip and pager by id, and forwards
 * back-icon clicks to onViewClicked. A view that is missing or has the wrong type makes the
 * constructor fail with an exception naming the field. unbind nulls the fields, detaches the click
 * listener and can run only once.
 */
package com.drabetro.cloud.consult.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.flyco.tablayout.SlidingTabLayout;

public class MyConsultPoliticsInfoActivity_ViewBinding<T extends MyConsultPoliticsInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the back icon so unbind can remove its listener after the field is cleared.
     */
    private View leftIconView;

    public MyConsultPoliticsInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_icon, "field 'tvLeftIcon' and method 'onViewClicked'");
        target.tvLeftIcon = Utils.castView(view, R.id.tv_left_icon, "field 'tvLeftIcon'", TextView.class);
        leftIconView = view;
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first unbind nulls target, so any repeat call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftIcon = null;
        target.tvTitle = null;
        target.tabLayout = null;
        target.viewpager = null;

        leftIconView.setOnClickListener(null);
        leftIconView = null;

        this.target = null;
    }
}
