package com.drabetro.cloud.officialaccount;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.List;

/**
 * An account's articles on a RecyclerViewWithHeaderFooter, drawn as the template-5 news rows (title,
 * one or three pictures, info line). A tap on a row is reported with the article's index
 * (RecyclerEvents).
 */
public class PlatformItemAdapter extends RecyclerEvents<PlatformItem> {

    private final RecyclerViewWithHeaderFooter recyclerView;

    public PlatformItemAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return BrokeJoinInfoAdapter.NewsViewHolder.viewTypeOf(dataList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return BrokeJoinInfoAdapter.NewsViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ((BrokeJoinInfoAdapter.NewsViewHolder) holder).bind(recyclerView, dataList.get(position));
    }

    /**
     * Appends articles and redraws. A null list adds nothing.
     */
    public void appendData(List<PlatformItem> items) {
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return dataList.size();
    }

    /**
     * The article at position, or null when there is none.
     */
    public PlatformItem getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }
}
