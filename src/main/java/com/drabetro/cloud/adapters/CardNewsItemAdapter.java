package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * News rows in card style, built by CardNewsItemUtils. When a page source is given, each item
 * bound carries it, so actions started from a row (audio play, detail) report where they came from.
 */
public class CardNewsItemAdapter extends NewsListAdapter {

    private String pageSource;

    public CardNewsItemAdapter(Context context, List<NewItem> list, ListView listView) {
        super(context, list, listView);
    }

    public CardNewsItemAdapter(Context context, List<NewItem> list, String pageSource, ListView listView) {
        super(context, list, listView);
        this.pageSource = pageSource;
    }

    public CardNewsItemAdapter(Context context, List<NewItem> list, int templateCategoryId, ListView listView) {
        super(context, list, templateCategoryId, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewItem item = getItem(position);
        if (!TextUtils.isEmpty(pageSource)) {
            item.setPageSource(pageSource);
        }
        return CardNewsItemUtils.getNewsItemView(context, item, convertView, parent, position, list, listView);
    }
}
