package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Template-5 rows of a special topic: each section starts with a tag row (an item holding only
 * the tag as its title, no content id) followed by its news rows. A tap on a news row is reported
 * with its index (RecyclerEvents); the list-changed listener is told each time the rows change.
 */
public class FiveSpecialAdapter extends RecyclerEvents<NewItem> {

    private static final int TYPE_TAG = 10;

    private RecyclerViewWithHeaderFooter recyclerView;
    private List<String> tags = new ArrayList<String>();
    private OnListChangedListener listChangedListener;

    public FiveSpecialAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    /**
     * Told after the rows were replaced.
     */
    public interface OnListChangedListener {
        void setupBottomListener();
    }

    public void setOnListChangedListener(OnListChangedListener listener) {
        this.listChangedListener = listener;
    }

    /**
     * Replaces the rows with items, whose tag rows carry the titles in tags. type is the topic's
     * layout type (1 with the tag grid, 2 without); the rows are the same for both.
     */
    public void setList(List<NewItem> items, List<String> tags, int type) {
        dataList = items == null ? new ArrayList<NewItem>() : new ArrayList<NewItem>(items);
        this.tags = tags == null ? new ArrayList<String>() : tags;
        notifyDataSetChanged();
        if (listChangedListener != null) {
            listChangedListener.setupBottomListener();
        }
    }

    public List<NewItem> getList() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public NewItem getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Number of header views the list shows above the rows.
     */
    public int getHeaderCount() {
        return recyclerView.getHeaderViewsCount();
    }

    /**
     * True for a section's tag row: no content id and a title among the tags.
     */
    public boolean isTagItem(NewItem item) {
        return item != null && TextUtils.isEmpty(item.getContentid()) && tags.contains(item.getTitle());
    }

    @Override
    public int getItemViewType(int position) {
        NewItem item = dataList.get(position);
        return isTagItem(item) ? TYPE_TAG : BrokeJoinInfoAdapter.NewsViewHolder.viewTypeOf(item);
    }

    @Override
    public RecyclerViewWithHeaderFooter.BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TAG) {
            return new TagViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_special_list_item, parent, false));
        }
        return BrokeJoinInfoAdapter.NewsViewHolder.create(context, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerViewWithHeaderFooter.BaseViewHolder holder, int position) {
        NewItem item = dataList.get(position);
        if (holder instanceof TagViewHolder) {
            ((TagViewHolder) holder).nameView.setText(item.getTitle());
            // Tag rows open nothing: the row's tap listener is dropped.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        ((BrokeJoinInfoAdapter.NewsViewHolder) holder).bind(recyclerView, item);
    }

    private static class TagViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        TextView nameView;

        TagViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.adapter_special_tag_name);
        }
    }
}
