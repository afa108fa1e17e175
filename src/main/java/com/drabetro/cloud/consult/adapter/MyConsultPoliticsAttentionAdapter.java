/*
 * Renders NewBrokeItem entries as adp_consult_item rows in one of two modes fixed at construction.
 * With consultMode true, a row shows the department name and the consult status icon, and hides
 * the view count. With it false, the department is hidden, the count may show, and the status icon
 * comes from ActivityUtils.getBaoLiaoTagIcon. onBindViewHolder also sets the thumbnail area and
 * its media badge from thumb and type, using parseType to turn the type string into a case number.
 * Row clicks report both the position and the clicked view.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppImageUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.views.CmsLinearLayout;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;

import java.util.List;

public class MyConsultPoliticsAttentionAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<NewBrokeItem> items;
    public OnItemViewClickListener itemClickListener;
    /**
     * Set only in the constructor and never changed, so switching modes needs a new adapter.
     */
    private  boolean consultMode;

    public MyConsultPoliticsAttentionAdapter(Context context, List<NewBrokeItem> items, boolean consultMode) {
        this.context = context;
        this.items = items;
        this.consultMode = consultMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row root must be a CmsLinearLayout; onBindViewHolder casts holder.itemView to that
        // type again.
        CmsLinearLayout itemView = (CmsLinearLayout) LayoutInflater.from(context).inflate(R.layout.adp_consult_item, parent, false);
        return new AttentionViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttentionViewHolder attentionViewHolder = (AttentionViewHolder) holder;
        NewBrokeItem item = items.get(position);
        attentionViewHolder.itemNewsMiddleTitle.setText(item.getTitle());
        String pv = item.getPv();
        // The count is hidden when pv is empty or null, or when "0".endsWith(pv) holds, which for
        // a non-empty pv means pv is exactly "0". It is also hidden in consult mode whatever the
        // value. Outside consult mode, "0" hides the count and "15" shows it.
        if (StringUtils.isEmpty(pv) || pv == null || "0".endsWith(pv) || consultMode) {
            attentionViewHolder.itemPv.setVisibility(View.GONE);
        } else {
            attentionViewHolder.itemPv.setVisibility(View.VISIBLE);
            // browse_num is used as a format string, with pv as its argument.
            attentionViewHolder.itemPv.setText(String.format(context.getResources().getString(R.string.browse_num), item.getPv()));
        }
        attentionViewHolder.itemPublish.setText(TimerUtils.friendly_time_broke(item.getCreated()));
        // Without a thumbnail, every part of the left image area is hidden, including the media
        // badge.
        if (StringUtils.isEmpty(item.getThumb())) {
            attentionViewHolder.supervisionItemLeft.setVisibility(View.GONE);
            attentionViewHolder.itemNewsLeftLayout.setVisibility(View.GONE);
            attentionViewHolder.itemNewsLeftImage.setVisibility(View.GONE);
            attentionViewHolder.itemNewsLeftIcon.setVisibility(View.GONE);
        } else {
            attentionViewHolder.supervisionItemLeft.setVisibility(View.VISIBLE);
            attentionViewHolder.itemNewsLeftLayout.setVisibility(View.VISIBLE);
            attentionViewHolder.itemNewsLeftImage.setVisibility(View.VISIBLE);
            // Types 1 and 2 show the image with no badge. Types 3 and 4 show the audio or the
            // video badge. Any other number falls to default and sets neither.
            switch (parseType(item.getType())) {
                case 1:
                case 2:
                    attentionViewHolder.itemNewsLeftIcon.setVisibility(View.GONE);
                    break;
                case 3://音频
                    attentionViewHolder.itemNewsLeftIcon.setVisibility(View.VISIBLE);
                    attentionViewHolder.itemNewsLeftIcon.setBackgroundResource(R.drawable.broke_audio_tag);
                    break;
                case 4://视频
                    attentionViewHolder.itemNewsLeftIcon.setVisibility(View.VISIBLE);
                    attentionViewHolder.itemNewsLeftIcon.setBackgroundResource(R.drawable.broke_video_tag);
                    break;

                default:
                    break;
            }
            attentionViewHolder.supervisionItemLeft.setVisibility(View.GONE);
            AppImageUtils.setNewsItemImage(context, item.getThumb(), attentionViewHolder.itemNewsLeftImage, ImageOptionsUtils.getListOptions(0),
                    R.drawable.loadfail_big_default_bg);
        }


        ((CmsLinearLayout) holder.itemView).setTextView(attentionViewHolder.itemNewsMiddleTitle);

        // In the else branch consultMode is false, so getBaoLiaoTagIcon always receives false
        // there.
        if (consultMode){
            attentionViewHolder.itemNewsRightTag.setImageResource(
                    ActivityUtils.getConsultTwoTagIcon(item.getStatus()));
        }else {
            attentionViewHolder.itemNewsRightTag.setImageResource(
                 ActivityUtils.getBaoLiaoTagIcon(item.getStatus(), consultMode));
        }

        // Department text appears only in consult mode. Outside it the view is hidden, not
        // cleared.
        if (consultMode){
            attentionViewHolder.itemDepartment.setVisibility(View.VISIBLE);
            attentionViewHolder.itemDepartment.setText(item.getGroupname());
        }else {
            attentionViewHolder.itemDepartment.setVisibility(View.GONE);
        }

        // Only istop equal to 1 shows the pin; any other value hides it.
        if (item.getIstop()==1){
            attentionViewHolder.ivTotop.setVisibility(View.VISIBLE);
        }else{
            attentionViewHolder.ivTotop.setVisibility(View.GONE);
        }



    }

    /**
     * Falls back to 2 when the string is not a whole number. "4" gives 4, while null, "" or
     * "audio" throw NumberFormatException, which is logged and gives 2. onBindViewHolder treats 2
     * as a picture with no badge.
     */
    public int parseType(String itemType) {
        int type = 2;
        try {
            type = Integer.valueOf(itemType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items == null ? 0 : items.size();
    }


    class AttentionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_news_left_image)
        ImageView itemNewsLeftImage;
        @BindView(R.id.item_news_left_icon)
        ImageView itemNewsLeftIcon;
        @BindView(R.id.item_news_left_layout)
        RelativeLayout itemNewsLeftLayout;
        @BindView(R.id.item_news_middle_title)
        TextView itemNewsMiddleTitle;
        @BindView(R.id.iv_totop)
        ImageView ivTotop;
        @BindView(R.id.item_department)
        TextView itemDepartment;
        @BindView(R.id.item_pv)
        TextView itemPv;
        @BindView(R.id.item_publish)
        TextView itemPublish;
        @BindView(R.id.item_news_right_tag)
        ImageView itemNewsRightTag;
        @BindView(R.id.supervision_item_left)
        ImageView supervisionItemLeft;

        AttentionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Passes the clicked row view along with getAdapterPosition, which is
                        // NO_POSITION (-1) while the row is being removed.
                        itemClickListener.onItemClick(getAdapterPosition(), view);
                    }
                }
            });
        }
    }

    public interface OnItemViewClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * The field is read at click time, so a replaced listener also applies to rows already
     * created.
     */
    public void setItemClickListener(OnItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
