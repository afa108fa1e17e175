/*
 * Supplies the ListView and adapter behind the base live news item fragment. initView chooses a
 * CardNewsItemAdapter when TemplateManager reports template 4 and a NewsListAdapter otherwise,
 * seeding it with newsEntity's list or an empty one. The overridden list hooks all delegate to
 * that adapter, so initView must run before any of them.
 */
package com.drabetro.cloud.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CardNewsItemAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class LiveNewsItemFragment extends BaseLiveNewsItemFragment<ListView> {

    private ListView listView;
    private NewsListAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = refreshView.getRefreshableView();
        // The scroll listener goes on the refresh view and receives the image loader and the inner
        // list view.
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        if (TemplateManager.getTemplates(currentActivity) == 4) {
            adapter = new CardNewsItemAdapter(currentActivity, newsEntity == null ? new ArrayList<NewItem>() : newsEntity.getLists(), listView);
        } else {
            adapter = new NewsListAdapter(currentActivity, newsEntity == null ? new ArrayList<NewItem>() : newsEntity.getLists(), listView);
        }
        // An empty BitmapDrawable replaces the default selector, so pressed rows show no
        // highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        // Item clicks go to this fragment's inherited item-click handler.
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newsitem;
    }

    @Override
    protected void renderList(List<NewItem> newItemList) {
        adapter.setItems(newItemList);
    }

    @Override
    protected void clearList() {
        adapter.clear();
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

    @Override
    protected List<NewItem> getNewsItems() {
        return adapter.getItems();
    }

    @Override
    protected NewItem getNewsItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void onClick(View view) {

    }
}
