/*
 * Shows a personal news feed in a RecyclerViewWithHeaderFooter with a slide view header.
 * FivePersonalAdapter stores PersonalNewItem entries, and the base class reads them as NewItem
 * through getNewItem and getNewItems. New pages are appended, clearItems empties the list, and
 * item clicks open the article with a transition.
 */
package com.drabetro.cloud.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.FivePersonalAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FivePersonalFragment extends BasePersonalFragment<RecyclerViewWithHeaderFooter> implements RecyclerEvents.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private FivePersonalAdapter adapter;

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = pullRefreshView.getRefreshableView();
        // The fragment itself is passed to the adapter twice, then also registered as the item
        // click listener.
        adapter = new FivePersonalAdapter(currentActivity, recyclerView, this, this);
        adapter.setOnItemClickListener(this);
        LinearLayout slideWrapper = new LinearLayout(currentActivity);
        slideWrapper.addView(slideView);
        recyclerView.addHeaderView(slideWrapper);
        recyclerView.setAdapter(adapter);
        pullRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
    }


    @Override
    protected void renderNewItems(List<PersonalNewItem> items) {
        // Appends to the current list rather than replacing it; a reset relies on clearItems being
        // called first.
        adapter.appendList(items);
    }


    @Override
    protected NewItem getItem(int position) {
        return adapter.getNewItem(position);
    }

    @Override
    protected int getItemCount() {
        return adapter.getDataSize();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter.getNewItems();
    }

    @Override
    protected void clearItems() {
        adapter.clearList();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_personal;
    }

    @Override
    public void onItemClick(int position, View view) {
        openItemWithTransition(view, position);
    }
}
