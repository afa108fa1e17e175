/*
 * Wires the ConsultPoliticsViewHolder's view fields to the children of one item view, and clears
 * them again on request. The constructor looks up each id in the source view and casts it to the
 * field's type. unbind drops all eight references and the target, so it can run only once.
 */
package com.drabetro.cloud.consult.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class ConsultPoliticsListAdapter$ConsultPoliticsViewHolder_ViewBinding<T extends ConsultPoliticsListAdapter.ConsultPoliticsViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required. If the id is missing from source, or the view found has another
     * type, Utils throws an error that names the field given as the third argument. A layout
     * change that drops one of these ids therefore fails here, when the holder is built.
     */
    public ConsultPoliticsListAdapter$ConsultPoliticsViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.ivSupervision = Utils.findRequiredViewAsType(source, R.id.iv_supervision, "field 'ivSupervision'", ImageView.class);
        target.rlIcon = Utils.findRequiredViewAsType(source, R.id.rl_icon, "field 'rlIcon'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
        target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.itemNewsRightTag = Utils.findRequiredViewAsType(source, R.id.item_news_right_tag, "field 'itemNewsRightTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first call leaves target null, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.ivSupervision = null;
        target.rlIcon = null;
        target.title = null;
        target.ivTop = null;
        target.groupName = null;
        target.time = null;
        target.itemNewsRightTag = null;

        this.target = null;
    }
}
