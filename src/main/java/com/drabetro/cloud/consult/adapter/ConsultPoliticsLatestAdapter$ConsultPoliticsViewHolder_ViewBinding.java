/*
 * Binds the eight view fields of a ConsultPoliticsViewHolder from its row layout and later
 * releases them. The constructor finds each id in source and casts it to the field type, throwing
 * when a view is absent or of another type. unbind sets every field, and then the held target, to
 * null.
 */
package com.drabetro.cloud.consult.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class ConsultPoliticsLatestAdapter$ConsultPoliticsViewHolder_ViewBinding<T extends ConsultPoliticsLatestAdapter.ConsultPoliticsViewHolder> implements Unbinder {
  protected T target;

  public ConsultPoliticsLatestAdapter$ConsultPoliticsViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is used in the error message when the lookup fails.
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
    // A second unbind throws, since the first one clears target at its end.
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
