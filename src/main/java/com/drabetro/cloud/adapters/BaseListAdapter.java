package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters that show one list of items: it holds the context and the items, and
 * leaves building a row to {@link #getItemView(int, View, ViewGroup)}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<T>();

    public BaseListAdapter() {
    }

    /**
     * Sets the context and the items, kept as given, without redrawing.
     */
    protected void init(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    /**
     * Replaces the items, kept as given, and redraws.
     */
    public void setData(List<T> list) {
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    /**
     * Sets the context, replaces the items (kept as given) and redraws.
     */
    public void setData(Context context, List<T> list) {
        this.context = context;
        setData(list);
    }

    /**
     * Appends items and redraws. A null list adds nothing.
     */
    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes every item and redraws.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * The items themselves, in row order.
     */
    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Builds or rebinds the row of the item at position.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
