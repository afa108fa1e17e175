/*
 * Shows the program list for one channel item on one date, both passed in the arguments along with
 * a display style. Loading, filling the list and driving the loading view are handed to
 * DataCacheManager, which is given the refresh list and loading view in initView. The first load
 * is started as an animated pull refresh; pull-down and retry both call the manager's loadData.
 * Style 1 draws a white list, and any other value draws the list, its container and the refresh
 * header black.
 */
package com.drabetro.cloud.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.drabetro.cloud.helper.DataCacheManager;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

public class TvBroadcastListFragment extends BaseFragment implements OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private TvBroadcastDateEntity dateEntity;
    private TvBroadcastItemEntity itemEntity;

    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private DataCacheManager adapter;

    /**
     * Defaults to 1 and is also 1 when the argument is absent.
     */
    private int style = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.tvb_program_list_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            dateEntity = (TvBroadcastDateEntity) getArguments().getSerializable("dateEntity");
            itemEntity = (TvBroadcastItemEntity) getArguments().getSerializable("itemEntity");
            style = getArguments().getInt("style", 1);
        }

        if(dateEntity == null || itemEntity == null) return;
    }

    @Override
    protected void initView(View view) {
        refreshListView = findView(R.id.program_refresh_listview);
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setOnRefreshListener(this);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry calls the manager directly, without the pull-refresh header animation.
                adapter.loadData();
            }
        });

        // Created in initView, after initData has read the arguments, and before afterViewInit
        // starts the first refresh that calls loadData on it.
        adapter = new DataCacheManager(currentActivity, dateEntity, itemEntity);
        adapter.setStyle(style);
        adapter.setRefreshListView(refreshListView);
        adapter.setLoadingView(loadingView);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        // An empty BitmapDrawable draws nothing, so pressed rows show no highlight.
        listView.setSelector(new BitmapDrawable());

        // The header content view may be absent from the layout, so it is null-checked before the
        // dark style is applied to it.
        View contentView = findView(R.id.pull_to_refresh_header_content);
        if (style == 1) {
            listView.setBackgroundColor(Color.WHITE);
        } else {
            if (contentView != null)
                contentView.setBackgroundColor(Color.BLACK);
            refreshListView.setBackgroundColor(Color.BLACK);
            listView.setBackgroundColor(Color.BLACK);
        }
    }

    @Override
    protected void afterViewInit() {
        // The first load is started as a pull refresh after 50 ms. onPullDownToRefresh then
        // calls loadData while the header shows progress.
        refreshListView.doPullRefreshing(true, 50L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        adapter.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending program request held by the manager.
        if(adapter != null){
            adapter.cancelRequest();
        }
    }
}
