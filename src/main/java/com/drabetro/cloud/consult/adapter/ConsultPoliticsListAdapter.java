/*
 * Shows a list of consultation entries in a RecyclerView, one item_consult_politics row per
 * LatestConsultPoliticsBean. onCreateViewHolder inflates a row and wraps it in
 * ConsultPoliticsViewHolder, whose constructor binds the views through ButterKnife and installs
 * the row click handler. onBindViewHolder then fills the row from the bean at that position.
 * Clicks go to the listener set through setItemClickListener, which is read at click time, so it
 * may be set or replaced after rows exist.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

import java.util.List;

public class ConsultPoliticsListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LatestConsultPoliticsBean> items;
    public OnItemClickListener itemClickListener;

    public ConsultPoliticsListAdapter(Context context, List<LatestConsultPoliticsBean> items) {
        this.context = context;
        this.items = items;

    }

    /**
     * 设置数据
     */
    public void setItems(List<LatestConsultPoliticsBean> items) {
        // The list is held by reference, not copied, and notifyDataSetChanged makes every visible
        // row rebind against it. Null is accepted and shows an empty list.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_consult_politics, parent, false);
        return new ConsultPoliticsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultPoliticsViewHolder consultPoliticsViewHolder = (ConsultPoliticsViewHolder) holder;
        consultPoliticsViewHolder.groupName.setText(items.get(position).groupname);
        consultPoliticsViewHolder.title.setText(items.get(position).title);
        consultPoliticsViewHolder.time.setText(items.get(position).created);
        // status is turned into a drawable id by ActivityUtils.getConsultTwoTagIcon, and the row
        // shows whatever icon it returns.
        consultPoliticsViewHolder.itemNewsRightTag.setImageResource(ActivityUtils.getConsultTwoTagIcon(items.get(position).status));
        // Only istop equal to 1 shows the pin marker; 0 or any other value hides it. Both states
        // are set because a recycled row keeps the previous item's visibility.
        consultPoliticsViewHolder.ivTop.setVisibility(items.get(position).istop == 1 ? View.VISIBLE : View.GONE);

        // A null or empty thumb hides the whole image frame, so rows without a picture collapse to
        // text. Otherwise the frame is shown and the image loads with loading_more_default_bg as
        // placeholder.
        if (!TextUtils.isEmpty(items.get(position).thumb)) {
            consultPoliticsViewHolder.rlIcon.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(context, items.get(position).thumb,
                    consultPoliticsViewHolder.ivIcon, R.drawable.loading_more_default_bg,
                    ImageOptionsUtils.getListOptions(1));
        } else {
            consultPoliticsViewHolder.rlIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return items == null ? 0 : items.size();
    }


    class ConsultPoliticsViewHolder extends RecyclerView.ViewHolder {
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


        ConsultPoliticsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // getAdapterPosition gives the row's current position, which can differ
                        // from the bind-time one after changes. It is NO_POSITION (-1) while the
                        // row is being removed, and that value is passed on as is.
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
