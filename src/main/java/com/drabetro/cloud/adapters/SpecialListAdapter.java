package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a special topic: each section starts with a tag row (an item holding only the tag as its
 * title, no content id) followed by the section's news rows built by NewsItemUtils. The listener
 * is told each time the rows change, so it can rebuild what depends on the tag positions.
 */
public class SpecialListAdapter extends BaseAdapter {

    private static final int TYPE_NEWS = 0;
    private static final int TYPE_TAG = 1;

    private Context context;
    private ListView listView;
    private List<NewItem> items = new ArrayList<NewItem>();
    private List<String> tags = new ArrayList<String>();
    private DataChangeListener dataChangeListener;

    public SpecialListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
    }

    /**
     * Told after the rows were replaced.
     */
    public interface DataChangeListener {
        void setupBottomListener();
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Replaces the rows with items, whose tag rows carry the titles in tags. type is the topic's
     * layout type (1 with the tag grid, 2 without); the rows are the same for both.
     */
    public void setItems(Context context, List<NewItem> items, List<String> tags, int type) {
        this.context = context;
        this.items = items == null ? new ArrayList<NewItem>() : new ArrayList<NewItem>(items);
        this.tags = tags == null ? new ArrayList<String>() : tags;
        notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.setupBottomListener();
        }
    }

    public List<NewItem> getItems() {
        return items;
    }

    /**
     * True for a section's tag row: no content id and a title among the tags.
     */
    public boolean isTagItem(NewItem item) {
        return item != null && TextUtils.isEmpty(item.getContentid()) && tags.contains(item.getTitle());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isTagItem(items.get(position)) ? TYPE_TAG : TYPE_NEWS;
    }

    /**
     * Tag rows do not open anything.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_NEWS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewItem item = items.get(position);
        if (getItemViewType(position) == TYPE_TAG) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_special_list_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.adapter_special_tag_name)).setText(item.getTitle());
            return convertView;
        }
        return NewsItemUtils.getNewsItemView(context, item, position, convertView, parent, listView);
    }
}
