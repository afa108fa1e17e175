/*
 * Binds views from a fragment's layout into the fragment's fields and routes clicks on four of
 * them (three tab rows and the commit-question text) to the fragment's single onViewClicked
 * handler. The constructor looks up each required view by id, casting it when the field needs a
 * specific type. A missing or wrongly typed view makes the lookup throw, naming the field in the
 * message. unbind reverses the work: it nulls every bound field, detaches the four click listeners
 * and then clears target, so a second unbind fails.
 */
package com.drabetro.cloud.consult.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsultDepartmentListFragment_ViewBinding<T extends ConsultDepartmentListFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null means the bindings are already
   * gone.
   */
  protected T target;

  /**
   * The clickable row is kept here as well as in target.llAll, so unbind can still reach it to
   * remove its listener after the target fields are nulled.
   */
  private View viewLlAll;

  private View viewLlReplied;

  private View viewLlWaitToReply;

  private View viewTvCommitQuestion;

  public ConsultDepartmentListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once as a plain View, then cast into the typed
    // target field and also stored in the matching private field.
    View view;
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.viewAll = Utils.findRequiredView(source, R.id.view_all, "field 'viewAll'");
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'llAll' and method 'onViewClicked'");
    target.llAll = Utils.castView(view, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    viewLlAll = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same handler, so onViewClicked must tell them apart by
        // the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.tvReplied = Utils.findRequiredViewAsType(source, R.id.tv_replied, "field 'tvReplied'", TextView.class);
    target.viewReplied = Utils.findRequiredView(source, R.id.view_replied, "field 'viewReplied'");
    view = Utils.findRequiredView(source, R.id.ll_replied, "field 'llReplied' and method 'onViewClicked'");
    target.llReplied = Utils.castView(view, R.id.ll_replied, "field 'llReplied'", LinearLayout.class);
    viewLlReplied = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWaitToReply = Utils.findRequiredViewAsType(source, R.id.tv_wait_to_reply, "field 'tvWaitToReply'", TextView.class);
    target.viewWaitToReply = Utils.findRequiredView(source, R.id.view_wait_to_reply, "field 'viewWaitToReply'");
    view = Utils.findRequiredView(source, R.id.ll_wait_to_reply, "field 'llWaitToReply' and method 'onViewClicked'");
    target.llWaitToReply = Utils.castView(view, R.id.ll_wait_to_reply, "field 'llWaitToReply'", LinearLayout.class);
    viewLlWaitToReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_question, "field 'tvCommitQuestion' and method 'onViewClicked'");
    target.tvCommitQuestion = Utils.castView(view, R.id.tv_commit_question, "field 'tvCommitQuestion'", TextView.class);
    viewTvCommitQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since everything below assumes the fields are still set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAll = null;
    target.viewAll = null;
    target.llAll = null;
    target.tvReplied = null;
    target.viewReplied = null;
    target.llReplied = null;
    target.tvWaitToReply = null;
    target.viewWaitToReply = null;
    target.llWaitToReply = null;
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.tvCommitQuestion = null;
    target.loadingProgress = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // fragment reachable.
    viewLlAll.setOnClickListener(null);
    viewLlAll = null;
    viewLlReplied.setOnClickListener(null);
    viewLlReplied = null;
    viewLlWaitToReply.setOnClickListener(null);
    viewLlWaitToReply = null;
    viewTvCommitQuestion.setOnClickListener(null);
    viewTvCommitQuestion = null;

    // Cleared last so that the guard above fires on any later call.
    this.target = null;
  }
}
