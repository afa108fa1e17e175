/*
 * Rows live in dataList, and each one gets a view type. Category rows get type 10 and a plain
 * TextView header. Every other row takes the view type and holder that
 * BrokeJoinInfoAdapter.NewsViewHolder chooses, so news rows here are drawn by that adapter's
 * holder, which also receives the recycler view when it binds.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Template-5 important news: a flat list in which a section header item (only a category name,
 * no content id) precedes each day's news rows. A tap on a news row is reported with its index in
 * the list (RecyclerEvents).
 */
public class ImportantNewsAdapter2 extends RecyclerEvents<ImportantNews> {

    /**
     * This must differ from every type NewsViewHolder.viewTypeOf can return, or headers and news
     * rows would share recycled holders.
     */
    private static final int TYPE_CATEGORY = 10;

    private RecyclerViewWithHeaderFooter recyclerView;

    public ImportantNewsAdapter2(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the rows with a copy of items.
     */
    public void setItems(List<ImportantNews> items) {
        // Copying the list means later changes to the caller's list do not alter the rows until
        // setItems is called again; null gives an empty list.
        dataList = items == null ? new ArrayList<ImportantNews>() : new ArrayList<ImportantNews>(items);
        notifyDataSetChanged();
    }

    public List<ImportantNews> getItems() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public ImportantNews getItem(int position) {
        return dataList.get(position);
    }

    private static boolean isCategoryItem(ImportantNews item) {
        // A row is a header only when it lacks a content id and has a category name. A row with
        // neither falls through to the news types.
        return TextUtils.isEmpty(item.getContentid()) && !TextUtils.isEmpty(item.getCategoryName());
    }

    @Override
    public int getItemViewType(int position) {
        ImportantNews item = dataList.get(position);
        return isCategoryItem(item) ? TYPE_CATEGORY : BrokeJoinInfoAdapter.NewsViewHolder.viewTypeOf(item);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CATEGORY) {
            return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_important_news_item, parent, false));
        }
        return BrokeJoinInfoAdapter.NewsViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        ImportantNews item = dataList.get(position);
        // The holder's class decides the branch, and it matches the type chosen in getItemViewType
        // for this position.
        if (holder instanceof CategoryViewHolder) {
            ((TextView) holder.itemView).setText(item.getCategoryName());
            // Section headers open nothing: the row's tap listener is dropped.
            holder.itemView.setOnClickListener(null);
            // Removing a listener leaves the view clickable, so this line is what stops a recycled
            // header from still taking presses.
            holder.itemView.setClickable(false);
            return;
        }
        ((BrokeJoinInfoAdapter.NewsViewHolder) holder).bind(recyclerView, item);
    }

    private static class CategoryViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }
}
