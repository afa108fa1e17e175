/*
 * Binds MyConsultPoliticsAttentionActivity's views by id, routes back-icon clicks to its
 * onViewClicked, and releases them again on unbind. The constructor fills each annotated field
 * from the source view and fails with an exception naming the field when a view is missing or has
 * the wrong type. unbind clears the same fields and the click listener, and it can run only once.
 */
package com.drabetro.cloud.consult.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.views.EmptyRecyclerView;
import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyConsultPoliticsAttentionActivity_ViewBinding<T extends MyConsultPoliticsAttentionActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener after the field itself has been nulled.
     */
    private View leftIconView;

    public MyConsultPoliticsAttentionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_left_icon, "field 'tvLeftIcon' and method 'onViewClicked'");
        target.tvLeftIcon = Utils.castView(view, R.id.tv_left_icon, "field 'tvLeftIcon'", TextView.class);
        leftIconView = view;
        // ButterKnife's debouncing listener drops a repeat click that arrives before the first one
        // has been handled, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", EmptyRecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvLeftIcon = null;
        target.tvTitle = null;
        target.titleLayout = null;
        target.recyclerview = null;
        target.smartRefreshLayout = null;
        target.llEmpty = null;

        leftIconView.setOnClickListener(null);
        leftIconView = null;

        this.target = null;
    }
}
