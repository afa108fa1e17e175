/*
 * Links each view field of the adapter's row holder to the view with the matching id inside a row,
 * and later undoes those links. The constructor fills all the fields from the given root view at
 * once, so the holder can be used as soon as this object exists. unbind sets the same fields back
 * to null and drops the held target. A second unbind call therefore fails instead of silently
 * doing nothing.
 */
package com.drabetro.cloud.consult.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabetro.jnxw.R;

public class MyConsultPoliticsInfoAdapter$MyViewHolder_ViewBinding<T extends MyConsultPoliticsInfoAdapter.MyViewHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. It stays set until unbind, which also uses it to detect a
   * repeated call.
   */
  protected T target;

  /**
   * Each lookup searches the source view tree for the id and casts the result to the given widget
   * type. ButterKnife's Utils throws if a view is missing or has another type, and puts the quoted
   * field text in the message. A layout change that drops or retypes one of these ids therefore
   * fails here, when the row is created, not later when the field is used.
   */
  public MyConsultPoliticsInfoAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvAsk = Utils.findRequiredViewAsType(source, R.id.tv_ask, "field 'tvAsk'", TextView.class);
    target.consultdetailSuggestState = Utils.findRequiredViewAsType(source, R.id.consultdetail_suggest_state, "field 'consultdetailSuggestState'", ImageView.class);
    target.supervisionConsult = Utils.findRequiredViewAsType(source, R.id.supervision_consult, "field 'supervisionConsult'", ImageView.class);
    target.consultdetailTitle = Utils.findRequiredViewAsType(source, R.id.consultdetail_title, "field 'consultdetailTitle'", TextView.class);
    target.consultdetailTime = Utils.findRequiredViewAsType(source, R.id.consultdetail_time, "field 'consultdetailTime'", TextView.class);
    target.browseNum = Utils.findRequiredViewAsType(source, R.id.browse_num, "field 'browseNum'", TextView.class);
    target.diggTv = Utils.findRequiredViewAsType(source, R.id.digg_tv, "field 'diggTv'", TextView.class);
    target.diggNum = Utils.findRequiredViewAsType(source, R.id.digg_num, "field 'diggNum'", TextView.class);
    target.llBrowseDigg = Utils.findRequiredViewAsType(source, R.id.ll_browse_digg, "field 'llBrowseDigg'", LinearLayout.class);
    target.consultdetailContent = Utils.findRequiredViewAsType(source, R.id.consultdetail_content, "field 'consultdetailContent'", TextView.class);
    target.consultdetailFile = Utils.findRequiredViewAsType(source, R.id.consultdetail_file, "field 'consultdetailFile'", LinearLayout.class);
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_group_name, "field 'ivGroupName'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.llGroupName = Utils.findRequiredViewAsType(source, R.id.ll_group_name, "field 'llGroupName'", LinearLayout.class);
    target.processGovernment = Utils.findRequiredViewAsType(source, R.id.process_government, "field 'processGovernment'", TextView.class);
    target.expansionIconTv = Utils.findRequiredViewAsType(source, R.id.expansion_icon_tv, "field 'expansionIconTv'", TextView.class);
    target.expansionTv = Utils.findRequiredViewAsType(source, R.id.expansion_tv, "field 'expansionTv'", TextView.class);
    target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.message4 = Utils.findRequiredViewAsType(source, R.id.message_4, "field 'message4'", RelativeLayout.class);
    target.message = Utils.findRequiredViewAsType(source, com.zt.player.R.id.message, "field 'message'", TextView.class);
    target.consultdetailSuggestContent = Utils.findRequiredViewAsType(source, R.id.consultdetail_suggest_content, "field 'consultdetailSuggestContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying the field into a local first means the check and the clearing both work on the same
    // reference.
    T target = this.target;
    // A second unbind, or any call after the target was cleared, stops here and leaves the fields
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAsk = null;
    target.consultdetailSuggestState = null;
    target.supervisionConsult = null;
    target.consultdetailTitle = null;
    target.consultdetailTime = null;
    target.browseNum = null;
    target.diggTv = null;
    target.diggNum = null;
    target.llBrowseDigg = null;
    target.consultdetailContent = null;
    target.consultdetailFile = null;
    target.ivGroupName = null;
    target.groupName = null;
    target.llGroupName = null;
    target.processGovernment = null;
    target.expansionIconTv = null;
    target.expansionTv = null;
    target.rlOpen = null;
    target.llContent = null;
    target.message4 = null;
    target.message = null;
    target.consultdetailSuggestContent = null;

    // With the target dropped, this binding holds no reference to the holder or its views.
    this.target = null;
  }
}
