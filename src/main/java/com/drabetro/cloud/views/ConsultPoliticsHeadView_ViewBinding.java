/*
 * Binds ConsultPoliticsHeadView to its layout. The constructor finds each bound id under source
 * and writes the view into the matching target field. For the four clickable ids it also sets a
 * DebouncingOnClickListener that calls target.onViewClicked. Those four views are kept in private
 * fields so that unbind can take their listeners off later. unbind sets every bound field back to
 * null and drops the target, so a second call throws IllegalStateException.
 */
package com.drabetro.cloud.views;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.youth.banner.Banner;

public class ConsultPoliticsHeadView_ViewBinding<T extends ConsultPoliticsHeadView> implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    protected T target;
    /**
     * Each clickable view is kept here only so that unbind can remove its click listener.
     */
    private View commitConsultPoliticsView;
    private View searchView;
    private View newReplyView;
    private View newConsultPoliticsView;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing or has the wrong
     * type, and the description strings become part of that error message.
     */
    public ConsultPoliticsHeadView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // The view is found once, then cast into its field and given a click listener, so both
        // uses refer to the same instance.
        view = Utils.findRequiredView(source, R.id.tv_commit_consult_politics, "field 'tvCommitConsultPolitics' and method 'onViewClicked'");
        target.tvCommitConsultPolitics = Utils.castView(view, R.id.tv_commit_consult_politics, "field 'tvCommitConsultPolitics'", TextView.class);
        commitConsultPoliticsView = view;
        // DebouncingOnClickListener ignores a rapid second click until the first has been handled,
        // so the tab and commit actions do not fire twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llConsultPoliticsFunction = Utils.findRequiredViewAsType(source, R.id.ll_consult_politics_function, "field 'llConsultPoliticsFunction'", LinearLayout.class);
        target.vpConsultPoliticsFunction = Utils.findRequiredViewAsType(source, R.id.vp_consult_politics_function, "field 'vpConsultPoliticsFunction'", ViewPager.class);
        target.idvConsultPoliticsFunction = Utils.findRequiredViewAsType(source, R.id.idv_consult_politics_function, "field 'idvConsultPoliticsFunction'", IndicatorView.class);
        target.tvSearchIcon = Utils.findRequiredViewAsType(source, R.id.tv_search_icon, "field 'tvSearchIcon'", TextView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onViewClicked'");
        target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNewReply = Utils.findRequiredViewAsType(source, R.id.tv_new_reply, "field 'tvNewReply'", TextView.class);
        // The underline views are bound as plain View, so no cast is needed.
        target.viewNewReply = Utils.findRequiredView(source, R.id.view_new_reply, "field 'viewNewReply'");
        view = Utils.findRequiredView(source, R.id.ll_new_reply, "field 'llNewReply' and method 'onViewClicked'");
        target.llNewReply = Utils.castView(view, R.id.ll_new_reply, "field 'llNewReply'", LinearLayout.class);
        newReplyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNewConsultPolitics = Utils.findRequiredViewAsType(source, R.id.tv_new_consult_politics, "field 'tvNewConsultPolitics'", TextView.class);
        target.viewNewConsultPolitics = Utils.findRequiredView(source, R.id.view_new_consult_politics, "field 'viewNewConsultPolitics'");
        view = Utils.findRequiredView(source, R.id.ll_new_consult_politics, "field 'llNewConsultPolitics' and method 'onViewClicked'");
        target.llNewConsultPolitics = Utils.castView(view, R.id.ll_new_consult_politics, "field 'llNewConsultPolitics'", LinearLayout.class);
        newConsultPoliticsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied into a local before the check, so the rest of the method works on one reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.banner = null;
        target.tvCommitConsultPolitics = null;
        target.llConsultPoliticsFunction = null;
        target.vpConsultPoliticsFunction = null;
        target.idvConsultPoliticsFunction = null;
        target.tvSearchIcon = null;
        target.tvSearch = null;
        target.llSearch = null;
        target.tvNewReply = null;
        target.viewNewReply = null;
        target.llNewReply = null;
        target.tvNewConsultPolitics = null;
        target.viewNewConsultPolitics = null;
        target.llNewConsultPolitics = null;

        // Listeners are taken off before the references are dropped; otherwise the views would
        // keep pointing back to the target through their anonymous listeners.
        commitConsultPoliticsView.setOnClickListener(null);
        commitConsultPoliticsView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        newReplyView.setOnClickListener(null);
        newReplyView = null;
        newConsultPoliticsView.setOnClickListener(null);
        newConsultPoliticsView = null;

        // Clearing the target last makes any later unbind throw.
        this.target = null;
    }
}
