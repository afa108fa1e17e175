/*
 * Fills MyConsultPoliticsActivity's view fields from views found under a source view and sends
 * clicks on three of them to the activity's onViewClicked. The constructor looks up each required
 * view by id and casts it to the field's type. For the three clickable views it also keeps the
 * view in a private field and attaches a DebouncingOnClickListener. unbind reverses this: it nulls
 * the activity's fields, detaches the listeners and drops its own references, so it can succeed
 * only once.
 */
package com.drabetro.cloud.consult.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.cloud.views.RoundImageView;
import com.drabetro.jnxw.R;

public class MyConsultPoliticsActivity_ViewBinding<T extends MyConsultPoliticsActivity> implements Unbinder {


    /**
     * Cleared by unbind; a second unbind finds it null and throws.
     */
    protected T target;
    /**
     * The three clickable views are kept so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View viewMyAttention;
    private View viewLeftIcon;
    private View viewPoliticsInfo;


    public MyConsultPoliticsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent; the description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_left_icon, "field 'tvLeftIcon' and method 'onViewClicked'");
        target.tvLeftIcon = Utils.castView(view, R.id.tv_left_icon, "field 'tvLeftIcon'", TextView.class);
        viewLeftIcon = view;
        // ButterKnife's debouncing listener ignores further clicks until the first one has been
        // handled, so a rapid double tap opens a screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast for views that take no click
        // handler.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'",
                RoundImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'",
                TextView.class);
        target.tvRightOne = Utils.findRequiredViewAsType(source, R.id.tv_right_one, "field 'tvRightOne'",
                TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_politics_info, "field 'llPoliticsInfo' and method 'onViewClicked'");
        target.llPoliticsInfo = Utils.castView(view, R.id.ll_politics_info, "field 'llPoliticsInfo'",
                LinearLayout.class);
        viewPoliticsInfo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });


        target.tvRightTwo = Utils.findRequiredViewAsType(source, R.id.tv_right_two, "field 'tvRightTwo'",
                TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_my_attention, "field 'llMyAttention' and method 'onViewClicked'");
        target.llMyAttention = Utils.castView(view, R.id.ll_my_attention, "field 'llMyAttention'",
                LinearLayout.class);
        viewMyAttention = view;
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
        // Guards against a second call, after which the target and view references are already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvLeftIcon = null;
        target.tvTitle = null;
        target.ivUserIcon = null;
        target.tvUserName = null;
        target.tvRightOne = null;
        target.llPoliticsInfo = null;
        target.tvRightTwo = null;
        target.llMyAttention = null;
        // Listeners are detached so the views no longer call into the activity once the bindings
        // are cleared.
        viewLeftIcon.setOnClickListener(null);
        viewLeftIcon = null;
        viewPoliticsInfo.setOnClickListener(null);
        viewPoliticsInfo = null;
        viewMyAttention.setOnClickListener(null);
        viewMyAttention = null;
        this.target = null;
    }
}
