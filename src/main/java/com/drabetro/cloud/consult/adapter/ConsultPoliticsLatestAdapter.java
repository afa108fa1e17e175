/*
 * Shows latest consultation items in a recycler list, one item_consult_politics row per entry of
 * the inherited dataList. onCreateItemViewHolder inflates a row, and its holder binds the row's
 * views through ButterKnife. onBindItemViewHolder then fills the title, group, time, status tag,
 * pin marker and an optional thumbnail. hideRightTag hides the status tag on every row.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.consult.entity.LatestConsultPoliticsBean;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class ConsultPoliticsLatestAdapter extends RecyclerEvents<LatestConsultPoliticsBean> {

    private Context context;
    private boolean hideRightTag = false;

    public ConsultPoliticsLatestAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Takes effect on rows bound after the call; rows already on screen keep their tag until they
     * are bound again.
     */
    public void setHideRightTag(boolean hideRightTag) {
        this.hideRightTag = hideRightTag;
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        // The row root must be a LinearLayout, as the cast requires.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_consult_politics, parent, false);
        return new ConsultPoliticsViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {

        ConsultPoliticsViewHolder consultPoliticsViewHolder = (ConsultPoliticsViewHolder) holder;
        consultPoliticsViewHolder.groupName.setText(dataList.get(position).groupname);
        consultPoliticsViewHolder.title.setText(dataList.get(position).title);
        consultPoliticsViewHolder.time.setText(dataList.get(position).created);
        // Visibility is set both ways on every bind because rows are reused and would otherwise
        // keep the state of an earlier item.
        consultPoliticsViewHolder.itemNewsRightTag.setVisibility(hideRightTag ? View.GONE : View.VISIBLE);
        // The tag image comes from the item's tstatus and is set even when the tag is hidden.
        consultPoliticsViewHolder.itemNewsRightTag.setImageResource(ActivityUtils.getConsultTwoTagIcon(dataList.get(position).tstatus));
        // The pin marker shows only when istop equals 1.
        consultPoliticsViewHolder.ivTop.setVisibility(dataList.get(position).istop == 1 ? View.VISIBLE : View.GONE);
        // A null or empty thumb hides the whole icon block rather than leaving an empty image.
        if (!TextUtils.isEmpty(dataList.get(position).thumb)) {
            consultPoliticsViewHolder.rlIcon.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(context, dataList.get(position).thumb, consultPoliticsViewHolder.ivIcon,
                    R.drawable.loading_more_default_bg, ImageOptionsUtils.getListOptions(1));
        } else {
            consultPoliticsViewHolder.rlIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * The fields are package-visible so that the binding class can assign them directly.
     */
    class ConsultPoliticsViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.iv_supervision)
        ImageView ivSupervision;
        @BindView(R.id.rl_icon)
        RelativeLayout rlIcon;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.iv_top)
        ImageView ivTop;
        @BindView(R.id.group_name)
        TextView groupName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.item_news_right_tag)
        ImageView itemNewsRightTag;

        ConsultPoliticsViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the constructor, so every field is set before the first bind call.
            ButterKnife.bind(this, itemView);
        }
    }
}
