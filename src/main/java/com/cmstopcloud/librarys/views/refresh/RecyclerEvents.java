package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for RecyclerViewWithHeaderFooter: holds the items in dataList, creates and binds
 * rows through onCreateItemViewHolder / onBindItemViewHolder, and reports taps on a row with the
 * item's position in dataList (headers not counted).
 *
 * @param <T> the item type
 */
public abstract class RecyclerEvents<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.BaseViewHolder> {

    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private RecyclerView mRecyclerView;

    /**
     * A tap on a row, with the item's position in dataList.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public RecyclerEvents(Context context) {
        this.context = context;
    }

    public abstract RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position);

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewWithHeaderFooter.BaseViewHolder holder = onCreateItemViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mItemClickListener == null || position == RecyclerView.NO_POSITION) {
                    return;
                }
                if (mRecyclerView instanceof RecyclerViewWithHeaderFooter) {
                    position -= ((RecyclerViewWithHeaderFooter) mRecyclerView).getHeaderViewsCount();
                }
                mItemClickListener.onItemClick(position, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Replaces the items with those of the list (copied, so the caller may keep changing its
     * list) and redraws.
     */
    public void setList(List<T> list) {
        List<T> items = new ArrayList<>();
        if (list != null) {
            items.addAll(list);
        }
        dataList = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }
}
