package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.PersonalServicesView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the personal ("individualization") page. A row is a part header, a strip of services
 * (PersonalServicesView, whose taps go to the listener) or a news item. Row positions are the
 * indices of getNewItem and getAllNewItems.
 */
public class PersonalListAdapter extends BaseAdapter {

    protected static final int TYPE_NEWS = 0;
    protected static final int TYPE_PART = 1;
    protected static final int TYPE_SERVICE = 2;

    protected Context context;
    protected ListView listView;
    protected int listId;
    protected PersonalServicesView.PersonalServicesListener servicesListener;
    protected List<PersonalNewItem> items = new ArrayList<PersonalNewItem>();

    public PersonalListAdapter(Context context, ListView listView, int listId, PersonalServicesView.PersonalServicesListener servicesListener) {
        this.context = context;
        this.listView = listView;
        this.listId = listId;
        this.servicesListener = servicesListener;
    }

    public void addItems(List<PersonalNewItem> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The news item of the row at position; null for part and service rows.
     */
    public NewItem getNewItem(int position) {
        return items.get(position).newItem;
    }

    /**
     * One entry per row, in row order: the row's news item, or null for part and service rows.
     */
    public List<NewItem> getAllNewItems() {
        List<NewItem> newItems = new ArrayList<NewItem>();
        for (PersonalNewItem item : items) {
            newItems.add(item.newItem);
        }
        return newItems;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PersonalNewItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        PersonalNewItem item = items.get(position);
        if (item.service != null) {
            return TYPE_SERVICE;
        }
        return item.newItem == null ? TYPE_PART : TYPE_NEWS;
    }

    /**
     * Only news rows react to list taps; part and service rows handle their own.
     */
    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_NEWS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonalNewItem item = items.get(position);
        switch (getItemViewType(position)) {
            case TYPE_SERVICE: {
                PersonalServicesView servicesView = convertView instanceof PersonalServicesView
                        ? (PersonalServicesView) convertView : new PersonalServicesView(context);
                servicesView.setPersonalServicesListener(servicesListener);
                servicesView.setData(item.service);
                return servicesView;
            }
            case TYPE_PART: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_personal_list_item, parent, false);
                }
                TextView nameView = (TextView) convertView.findViewById(R.id.adapter_personal_part_name);
                nameView.setText(item.part_name);
                return convertView;
            }
            default:
                return getNewsView(item.newItem, position, convertView, parent);
        }
    }

    /**
     * Builds the row of a news item.
     */
    protected View getNewsView(NewItem newItem, int position, View convertView, ViewGroup parent) {
        return NewsItemUtils.getNewsItemView(context, newItem, position, listId, convertView, parent, listView);
    }
}
