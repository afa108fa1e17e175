package com.drabetro.cloud.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;

/**
 * Local news in a list: the location bar, the slide view as the list's header, and the rows of
 * NewsListAdapter (its subclasses choose another adapter).
 */
public class LocalFragment extends BaseLocalFragment<ListView> implements AdapterView.OnItemClickListener {
    protected ListView listView;

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = pullRefreshView.getRefreshableView();
        LinearLayout header = new LinearLayout(currentActivity);
        header.addView(slideView);
        listView.addHeaderView(header);
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected NewsListAdapter createAdapter() {
        return new NewsListAdapter(currentActivity, new ArrayList<NewItem>(), listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header row.
        openItemWithTransition(view, position - listView.getHeaderViewsCount());
    }
}
