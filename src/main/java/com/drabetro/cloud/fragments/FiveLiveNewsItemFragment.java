/*
 * RecyclerView list of live news items. initView takes the RecyclerView from the inherited refresh
 * view, sets a video-aware scroll listener on the refresh view, and attaches a
 * BrokeJoinInfoAdapter whose taps go to handleItemClick. The remaining overrides let the base
 * class append, clear, count and read items through the adapter.
 */
package com.drabetro.cloud.fragments;

import android.view.View;

import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveLiveNewsItemFragment extends BaseLiveNewsItemFragment<RecyclerViewWithHeaderFooter> implements RecyclerEvents.OnItemClickListener {

    private RecyclerViewWithHeaderFooter recyclerView;
    private BrokeJoinInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_newsitem;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = refreshView.getRefreshableView();
        RecyclerViewVideoOnScrollListener onScrollListener = new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader,true, true);
        // The listener goes on refreshView, not on the RecyclerView obtained from it.
        refreshView.setOnScrollListener(onScrollListener);
        adapter = new BrokeJoinInfoAdapter(currentActivity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, View view) {
        // handleItemClick takes the view first and the position second, the reverse of this
        // callback.
        handleItemClick(view, position);
    }

    @Override
    protected void renderList(List<NewItem> lists) {
        // Adds to the existing items; the base class uses clearList to empty the list.
        adapter.appendList(lists);
    }

    @Override
    protected void clearList() {
        adapter.clear();
    }

    @Override
    protected int getItemCount() {
        // Counts data items from the adapter, not rows, so the header/footer wrapper has no effect
        // on it.
        return adapter.getDataSize();
    }

    @Override
    protected List<NewItem> getNewsItems() {
        return adapter.getList();
    }

    @Override
    protected NewItem getNewsItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public void onClick(View v) {

    }
}
