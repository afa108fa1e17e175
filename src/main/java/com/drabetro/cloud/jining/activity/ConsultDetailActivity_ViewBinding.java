/*
 * Fills the three annotated views of ConsultDetailActivity from a source view and clears them on
 * unbind. The constructor looks up each view by id as a required view of the given type. unbind
 * sets the fields and the stored target to null.
 */
package com.drabetro.cloud.jining.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.cloud.jining.view.DetailWithCommentView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.jnxw.R;

public class ConsultDetailActivity_ViewBinding<T extends ConsultDetailActivity> implements Unbinder {
    protected T target;

    public ConsultDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
        target.detailCommentView = Utils.findRequiredViewAsType(source, R.id.detail_comment_view, "field 'detailCommentView'", DetailWithCommentView.class);
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", FiveNewsDetailBottomView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so a second call fails here with
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleView = null;
        target.detailCommentView = null;
        target.bottomView = null;

        this.target = null;
    }
}
