package com.drabetro.cloud.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the RecyclerView adapters that show one list of items, one view per item. A tap on an
 * item's view is reported with the view and its adapter position.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> list;
    protected OnDateClickListener itemClickListener;

    public BaseItemAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    /**
     * Told of taps on items, with the tapped view and its adapter position.
     */
    public interface OnDateClickListener {
        void onDateClick(View view, int position);
    }

    public void setOnItemClickListener(OnDateClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Sets the context, replaces the items (kept as given) and redraws.
     */
    public void setData(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public List<T> getDataList() {
        return list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createItemView(parent, viewType)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItemView(holder.itemView, list.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDateClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Makes the view of one item.
     */
    protected abstract View createItemView(ViewGroup parent, int viewType);

    /**
     * Shows item in its view.
     */
    protected abstract void bindItemView(View itemView, T item, int position);
}
