/*
 * Connects ConsultDepartmentDetailActivity's layout views to its annotated fields by id and wires
 * the back icon to onViewClicked through a debouncing click listener. The constructor fills the
 * fields from a source view, and unbind nulls them, detaches the listener and clears the target,
 * so unbind may run only once.
 */
package com.drabetro.cloud.consult.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.flyco.tablayout.SegmentTabLayout;

public class ConsultDepartmentDetailActivity_ViewBinding<T extends ConsultDepartmentDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View leftIconView;

  public ConsultDepartmentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: the description string names the field and the method for the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_left_icon, "field 'tvLeftIcon' and method 'onViewClicked'");
    target.tvLeftIcon = Utils.castView(view, R.id.tv_left_icon, "field 'tvLeftIcon'", TextView.class);
    leftIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.segTabLayout = Utils.findRequiredViewAsType(source, R.id.seg_tab_layout, "field 'segTabLayout'", SegmentTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLeftIcon = null;
    target.tvTitle = null;
    target.titleLayout = null;
    target.segTabLayout = null;
    target.viewpager = null;

    leftIconView.setOnClickListener(null);
    leftIconView = null;

    this.target = null;
  }
}
