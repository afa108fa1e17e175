package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * News rows of a ListView. Each row is built by NewsItemUtils in the style that the item, the
 * app's list model and the template give it.
 */
public class NewsListAdapter extends BaseAdapter {

    protected Context context;
    protected List<NewItem> list;
    protected ListView listView;
    /**
     * Template category id handed to NewsItemUtils; Integer.MAX_VALUE when the caller has none.
     */
    protected int templateCategoryId = Integer.MAX_VALUE;

    public NewsListAdapter(Context context, List<NewItem> list, ListView listView) {
        this.context = context;
        this.list = list == null ? new ArrayList<NewItem>() : list;
        this.listView = listView;
    }

    public NewsListAdapter(Context context, List<NewItem> list, int templateCategoryId, ListView listView) {
        this(context, list, listView);
        this.templateCategoryId = templateCategoryId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NewItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return NewsItemUtils.getNewsItemView(context, getItem(position), position, templateCategoryId,
                convertView, parent, listView);
    }

    /**
     * Appends items and redraws. A null list adds nothing.
     */
    public void addItems(List<NewItem> items) {
        if (items != null) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows with a copy of items.
     */
    public void setItems(List<NewItem> items) {
        list = items == null ? new ArrayList<NewItem>() : new ArrayList<NewItem>(items);
        notifyDataSetChanged();
    }

    /**
     * Removes every row and redraws.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * The rows' list itself, in row order.
     */
    public List<NewItem> getItems() {
        return list;
    }
}
