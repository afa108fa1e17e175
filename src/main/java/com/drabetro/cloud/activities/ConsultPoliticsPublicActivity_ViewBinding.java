/*
 * Connects ConsultPoliticsPublicActivity's BindView fields and its onViewClicked handler to the
 * views under a given root, the way ButterKnife binding classes do. The constructor looks up each
 * required view by id and casts it to the field's type. Each of the four clickable views (the two
 * tab layouts, month and year) gets a debounced listener that forwards to onViewClicked. Those
 * four views are kept so unbind can detach their listeners; unbind clears every field and may be
 * called only once.
 */
package com.drabetro.cloud.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class ConsultPoliticsPublicActivity_ViewBinding<T extends ConsultPoliticsPublicActivity> implements Unbinder {
    protected T target;
    private View finishRankingView;
    private View replyRankingView;
    private View monthView;
    private View yearView;

    /**
     * Each lookup message names the field and, for clickable views, the method, so a missing or
     * wrongly typed view fails with an error naming what was being bound.
     */
    public ConsultPoliticsPublicActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.tvFinishRanking = Utils.findRequiredViewAsType(source, R.id.tv_finish_ranking, "field 'tvFinishRanking'", TextView.class);
        target.viewFinishRanking = Utils.findRequiredView(source, R.id.view_finish_ranking, "field 'viewFinishRanking'");
        View view = Utils.findRequiredView(source, R.id.ll_finish_ranking, "field 'llFinishRanking' and method 'onViewClicked'");
        target.llFinishRanking = Utils.castView(view, R.id.ll_finish_ranking, "field 'llFinishRanking'", LinearLayout.class);
        finishRankingView = view;
        // The debounced listener drops rapid repeat taps before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvReplyRanking = Utils.findRequiredViewAsType(source, R.id.tv_reply_ranking, "field 'tvReplyRanking'", TextView.class);
        target.viewReplyRanking = Utils.findRequiredView(source, R.id.view_reply_ranking, "field 'viewReplyRanking'");
        View view1 = Utils.findRequiredView(source, R.id.ll_reply_ranking, "field 'llReplyRanking' and method 'onViewClicked'");
        target.llReplyRanking = Utils.castView(view1, R.id.ll_reply_ranking, "field 'llReplyRanking'", LinearLayout.class);
        replyRankingView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onViewClicked'");
        target.tvMonth = Utils.castView(view2, R.id.tv_month, "field 'tvMonth'", TextView.class);
        monthView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
        target.tvYear = Utils.castView(view3, R.id.tv_year, "field 'tvYear'", TextView.class);
        yearView = view3;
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
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.tvFinishRanking = null;
        target.viewFinishRanking = null;
        target.llFinishRanking = null;
        target.tvReplyRanking = null;
        target.viewReplyRanking = null;
        target.llReplyRanking = null;
        target.tvMonth = null;
        target.tvYear = null;

        // Listeners are removed before the references are dropped, so the views no longer point
        // back to the activity.
        finishRankingView.setOnClickListener(null);
        finishRankingView = null;
        replyRankingView.setOnClickListener(null);
        replyRankingView = null;
        monthView.setOnClickListener(null);
        monthView = null;
        yearView.setOnClickListener(null);
        yearView = null;
        this.target = null;
    }
}
