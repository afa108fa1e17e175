/*
 * Shows a grid of image and video thumbnails, each with a delete button. onBindViewHolder chooses
 * the picture source for each VideoEntity and attaches the delete click; the holder only binds the
 * two views. Tapping delete reports the cell's position to itemClickListener, and the adapter
 * itself neither removes the item nor refreshes.
 */
package com.drabetro.cloud.consult.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.VideoEntity;
import com.drabetro.cloud.utils.ImageLoader2;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VideoEntity> items;
    public OnItemClickListener itemClickListener;

    public ImageVideoItemAdapter(Context context, List<VideoEntity> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cast requires the cell layout's root to be a RelativeLayout.
        RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_gv_consult_politics_edit, parent, false);
        return new ImageVideViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageVideViewHolder imageVideViewHolder = (ImageVideViewHolder) holder;
        final VideoEntity videoEntity = items.get(position);
        if (videoEntity.getBitmap() == null) {
            if (TextUtils.isEmpty(videoEntity.getUrl())) {
                ImageLoader2.displayImage(context, "file://" + videoEntity.getPath(),
                        imageVideViewHolder.ivPic, R.drawable.loading_more_default_bg,
                        ImageOptionsUtils.getListOptions(1));
            } else {
                ImageLoader2.displayImage(context, videoEntity.getUrl(),
                        imageVideViewHolder.ivPic, R.drawable.loading_more_default_bg,
                        ImageOptionsUtils.getListOptions(1));
            }
        } else
            imageVideViewHolder.ivPic.setImageBitmap(videoEntity.getBitmap());
        // A new listener is set on every bind, replacing the one left from the item this recycled
        // cell showed before. It captures the bind-time position, which matches the list only
        // while cells are rebound after each insert or removal, as setItems does through
        // notifyDataSetChanged.
        imageVideViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero cells.
        return items == null ? 0 : items.size();
    }

    /**
     * 设置数据
     */
    public void setItems(ArrayList<VideoEntity> items) {
        // Unlike the constructor, this takes only an ArrayList. The list is kept by reference and
        // every cell rebinds.
        this.items = items;
        notifyDataSetChanged();
    }

    class ImageVideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        ImageVideViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
