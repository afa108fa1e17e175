/*
 * RecyclerView list of local news. initView takes the RecyclerView from the inherited pull-refresh
 * view, adds the slide view from createSlideView as a header, attaches a BrokeJoinInfoAdapter and
 * sets a video-aware scroll listener on the refresh view. The overrides give the base class item
 * access, appending, counting, redraw and clearing through that adapter, and taps open items
 * through openItemWithTransition.
 */
package com.drabetro.cloud.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

public class FiveLocalFragment extends BaseLocalFragment<RecyclerViewWithHeaderFooter> implements RecyclerEvents.OnItemClickListener {

    private RecyclerViewWithHeaderFooter listView;
    private BrokeJoinInfoAdapter adapter2;

    @Override
    protected int getLayoutId() {
        return R.layout.five_fragment_local;
    }

    @Override
    protected void initView(View rootView) {
        // pullRefreshView, slideView and imageLoader are inherited, so the base setup runs first.
        super.initView(rootView);
        listView = pullRefreshView.getRefreshableView();
        adapter2 = new BrokeJoinInfoAdapter(currentActivity, listView);
        adapter2.setOnItemClickListener(this);
        // The slide view is wrapped in a LinearLayout before it becomes the list header.
        LinearLayout view = new LinearLayout(currentActivity);
        view.addView(slideView);
        listView.addHeaderView(view);
        listView.setAdapter(adapter2);
        RecyclerViewVideoOnScrollListener onScrollListener = new RecyclerViewVideoOnScrollListener(listView, imageLoader,true, true);
        pullRefreshView.setOnScrollListener(onScrollListener);
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new FiveSlideNewsView(currentActivity);
    }

    @Override
    protected NewItem getItem(int position) {
        return adapter2.getItem(position);
    }

    @Override
    protected void addItems(List<NewItem> lists) {
        // Appends to the items already shown; clearItems empties the list.
        adapter2.appendList(lists);
    }

    @Override
    protected int getItemCount() {
        return adapter2.getDataSize();
    }

    @Override
    protected List<NewItem> getItems() {
        return adapter2.getList();
    }

    @Override
    protected void redrawItems() {
        // Rebinds every row through notifyDataSetChanged instead of updating single items.
        adapter2.notifyDataSetChanged();
    }

    @Override
    protected void clearItems() {
        adapter2.clear();
    }

    @Override
    public void onItemClick(int position, View view) {
        // openItemWithTransition takes the view first and the position second.
        openItemWithTransition(view, position);
    }
}
