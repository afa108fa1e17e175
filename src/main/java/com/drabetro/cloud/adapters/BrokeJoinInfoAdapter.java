package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.base.FiveNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.NewsItemCloseHandler;
import com.drabetro.cloud.views.FiveNewsItemBottomView;
import com.drabetro.cloud.views.FiveNewsItemCenterView;
import com.drabetro.cloud.views.FiveNewsItemTopView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Template-5 news rows on a RecyclerViewWithHeaderFooter. A row is a title (FiveNewsItemTopView),
 * one or three pictures (FiveNewsItemCenterView) and an info line (FiveNewsItemBottomView): items
 * with a thumb list get three pictures, thumb_ratio 2 a full-width picture, the rest a small one.
 * A tap on a row is reported with the item's index in the list (RecyclerEvents).
 */
public class BrokeJoinInfoAdapter extends RecyclerEvents<NewItem> implements NewsItemCloseHandler.ItemRemover {

    /**
     * The list view, handed to the row views for inline video and row closing.
     */
    protected RecyclerViewWithHeaderFooter recyclerView;

    public BrokeJoinInfoAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return NewsViewHolder.viewTypeOf(dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return NewsViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((NewsViewHolder) holder).bind(recyclerView, dataList.get(position));
    }

    public NewItem getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Appends items and redraws. A null list adds nothing.
     */
    public void appendList(List<NewItem> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every row and redraws.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The rows' list itself, in row order.
     */
    public List<NewItem> getList() {
        return dataList;
    }

    /**
     * Takes the row of the item out ("not interested") and redraws.
     */
    @Override
    public boolean removeItem(NewItem item) {
        boolean removed = dataList.remove(item);
        if (removed) {
            notifyDataSetChanged();
        }
        return removed;
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * Holder of one template-5 news row: its title, its one or three picture views and its info
     * line. Items with a thumb list get three pictures, thumb_ratio 2 a full-width picture, the
     * rest a small one. Other template-5 lists use it for their news rows too.
     */
    public static class NewsViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        static final int TYPE_SMALL = 0;
        static final int TYPE_BIG = 1;
        static final int TYPE_THREE = 2;

        FiveNewsItemTopView topView;
        List<FiveNewsItemCenterView> centerViews = new ArrayList<FiveNewsItemCenterView>();
        FiveNewsItemBottomView bottomView;

        NewsViewHolder(View itemView) {
            super(itemView);
            topView = (FiveNewsItemTopView) itemView.findViewById(R.id.adapter_news_item_top);
            bottomView = (FiveNewsItemBottomView) itemView.findViewById(R.id.adapter_news_item_bottom);
            int[] centerIds = {R.id.adapter_news_item_center, R.id.adapter_news_item_center2, R.id.adapter_news_item_center3};
            for (int id : centerIds) {
                View view = itemView.findViewById(id);
                if (view instanceof FiveNewsItemCenterView) {
                    centerViews.add((FiveNewsItemCenterView) view);
                }
            }
        }

        /**
         * Row type of a news item: three pictures, a full-width picture or a small picture.
         */
        public static int viewTypeOf(NewItem item) {
            if (FiveNewsItemUtils.getNewsItemStyle(item) == 0) {
                return TYPE_THREE;
            }
            return item.getThumb_ratio() == 2 ? TYPE_BIG : TYPE_SMALL;
        }

        public static NewsViewHolder create(Context context, ViewGroup parent, int viewType) {
            int layout;
            switch (viewType) {
                case TYPE_BIG:
                    layout = R.layout.adapter_broke_join_info_item_big;
                    break;
                case TYPE_THREE:
                    layout = R.layout.adapter_broke_join_info_item_three;
                    break;
                default:
                    layout = R.layout.adapter_broke_join_info_item;
                    break;
            }
            return new NewsViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        /**
         * Shows item in this row. recyclerView is the list, which the row views need for inline
         * video and for closing a row.
         */
        public void bind(RecyclerViewWithHeaderFooter recyclerView, NewItem item) {
            topView.bind(item);
            for (FiveNewsItemCenterView centerView : centerViews) {
                centerView.bind(recyclerView, item, this);
            }
            bottomView.bind(recyclerView, item, this);
        }
    }
}
