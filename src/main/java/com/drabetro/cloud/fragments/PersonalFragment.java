/*
 * Shows a personal news list with a slideView header, a video-aware scroll listener and a
 * PersonalListAdapter. The fragment's NewItem accessors go through the adapter's conversion
 * methods (getNewItem, getAllNewItems), while renderNewItems appends PersonalNewItem entries.
 * Clicks are turned from list positions into adapter indices before an item is opened.
 */
package com.drabetro.cloud.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabetro.cloud.adapters.PersonalListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.jnxw.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class PersonalFragment extends BasePersonalFragment<ListView> implements AdapterView.OnItemClickListener {

    protected ListView listView;
    protected PersonalListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = pullRefreshView.getRefreshableView();
        // listView must already be assigned, because the scroll listener receives it in its
        // constructor.
        pullRefreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, listView));
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideView);
        listView.addHeaderView(layout);
        // Despite its name, saveRefreshTime only builds the adapter.
        adapter = saveRefreshTime();
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Protected factory method; the adapter gets the context, listView, listId and this fragment.
     */
    protected PersonalListAdapter saveRefreshTime() {
        return new PersonalListAdapter(currentActivity,listView, listId,this);
    }

    @Override
    protected void renderNewItems(List<PersonalNewItem> newItems) {

        adapter.addItems(newItems);

    }

    @Override
    protected NewItem getItem(int position) {
        return adapter.getNewItem(position);
    }

    @Override
    protected int getItemCount() {
        return adapter.getCount();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getAllNewItems();
    }

    @Override
    protected void clearItems() {
        adapter.clearItems();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SlideNewsView(currentActivity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting the header count maps the clicked row to its adapter index; with the single
        // slide header, position 1 is item 0.
        openItemWithTransition(view, position - listView.getHeaderViewsCount());
    }
}
