package com.drabetro.cloud.jining.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Assigns the three annotated fields of DetailWithCommentView from the inflated view.
 */
public class DetailWithCommentView_ViewBinding<T extends DetailWithCommentView>
        implements Unbinder {

    protected T target;

    public DetailWithCommentView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or of another type, so the layout must provide
        // all three.
        target.recyclerView =
                Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerViewWithHeaderFooter.class);
        target.smartRefreshLayout =
                Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws. The first one clears the fields and drops the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.smartRefreshLayout = null;
        target.loadingView = null;

        this.target = null;
    }
}
