/*
 * Binds the fragment's annotated view fields by looking up each required id in the source view,
 * and routes header_right clicks to onViewClicked through a debouncing listener. unbind nulls
 * every bound field, detaches that listener and drops the target, so calling unbind a second time
 * throws IllegalStateException.
 */
package com.drabetro.cloud.consult.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ConsultPoliticsNewFragment_ViewBinding<T extends ConsultPoliticsNewFragment> implements Unbinder {
	protected T target;

	/**
	 * Kept so unbind can remove the click listener from the same view it was set on.
	 */
	private View headerRightView;

	public ConsultPoliticsNewFragment_ViewBinding(final T target, View source) {
		this.target = target;

		target.homeTabHeader = Utils.findRequiredView(source, R.id.hometab_header, "field 'homeTabHeader'");
		target.viewStatusBar = Utils.findRequiredView(source, R.id.view_status_bar, "field 'viewStatusBar'");
		target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
		target.headerLeftHome = Utils.findRequiredViewAsType(source, R.id.header_left_home, "field 'headerLeftHome'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.header_right, "field 'headerRight' and method 'onViewClicked'");
		target.headerRight = Utils.castView(view, R.id.header_right, "field 'headerRight'", TextView.class);
		headerRightView = view;
		// The debouncing listener ignores rapid repeat taps before it calls onViewClicked.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerViewWithHeaderFooter.class);
		target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
		target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingProgress'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means the bindings were already cleared by an earlier unbind call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.homeTabHeader = null;
		target.viewStatusBar = null;
		target.headerTitle = null;
		target.headerLeftHome = null;
		target.headerRight = null;
		target.recyclerview = null;
		target.smartRefreshLayout = null;
		target.loadingProgress = null;

		headerRightView.setOnClickListener(null);
		headerRightView = null;

		this.target = null;
	}
}
