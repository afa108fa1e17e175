/*
 * Binds the ten views of an AttentionViewHolder row: the left thumbnail frame and its media badge,
 * plus the title, department, view count, publish time, pin and status icons. Each lookup is
 * required, so a layout missing any of these ids, or holding a view of another type, fails at
 * construction with a message naming the field. unbind clears every reference and the target, so
 * the holder no longer reaches the views.
 */
package com.drabetro.cloud.consult.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class MyConsultPoliticsAttentionAdapter$AttentionViewHolder_ViewBinding<T extends MyConsultPoliticsAttentionAdapter.AttentionViewHolder> implements Unbinder {
    protected T target;

    public MyConsultPoliticsAttentionAdapter$AttentionViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted string is used only in the error message. The class argument decides the
        // cast, for example item_news_left_layout must be a RelativeLayout.
        target.itemNewsLeftImage = Utils.findRequiredViewAsType(source, R.id.item_news_left_image, "field 'itemNewsLeftImage'", ImageView.class);
        target.itemNewsLeftIcon = Utils.findRequiredViewAsType(source, R.id.item_news_left_icon, "field 'itemNewsLeftIcon'", ImageView.class);
        target.itemNewsLeftLayout = Utils.findRequiredViewAsType(source, R.id.item_news_left_layout, "field 'itemNewsLeftLayout'", RelativeLayout.class);
        target.itemNewsMiddleTitle = Utils.findRequiredViewAsType(source, R.id.item_news_middle_title, "field 'itemNewsMiddleTitle'", TextView.class);
        target.ivTotop = Utils.findRequiredViewAsType(source, R.id.iv_totop, "field 'ivTotop'", ImageView.class);
        target.itemDepartment = Utils.findRequiredViewAsType(source, R.id.item_department, "field 'itemDepartment'", TextView.class);
        target.itemPv = Utils.findRequiredViewAsType(source, R.id.item_pv, "field 'itemPv'", TextView.class);
        target.itemPublish = Utils.findRequiredViewAsType(source, R.id.item_publish, "field 'itemPublish'", TextView.class);
        target.itemNewsRightTag = Utils.findRequiredViewAsType(source, R.id.item_news_right_tag, "field 'itemNewsRightTag'", ImageView.class);
        target.supervisionItemLeft = Utils.findRequiredViewAsType(source, R.id.supervision_item_left, "field 'supervisionItemLeft'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The first call leaves target null, so a second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.itemNewsLeftImage = null;
        target.itemNewsLeftIcon = null;
        target.itemNewsLeftLayout = null;
        target.itemNewsMiddleTitle = null;
        target.ivTotop = null;
        target.itemDepartment = null;
        target.itemPv = null;
        target.itemPublish = null;
        target.itemNewsRightTag = null;
        target.supervisionItemLeft = null;

        this.target = null;
    }
}
