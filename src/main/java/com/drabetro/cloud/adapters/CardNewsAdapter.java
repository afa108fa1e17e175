package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.base.CardNewsItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.PersonalServicesView;

/**
 * Personal page rows with the news rows in card style (CardNewsItemUtils). A row's audio play
 * uses the page's row-aligned news list.
 */
public class CardNewsAdapter extends PersonalListAdapter {

    public CardNewsAdapter(Context context, ListView listView, int listId, PersonalServicesView.PersonalServicesListener servicesListener) {
        super(context, listView, listId, servicesListener);
    }

    @Override
    protected View getNewsView(NewItem newItem, int position, View convertView, ViewGroup parent) {
        return CardNewsItemUtils.getNewsItemView(context, newItem, convertView, parent, position, getAllNewItems(), listView);
    }
}
