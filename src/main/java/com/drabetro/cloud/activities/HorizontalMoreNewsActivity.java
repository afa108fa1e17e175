/*
 * Shows a paged, pull-to-refresh list of news for the content id given in the intent, and opens a
 * detail screen when an item is tapped. loadNews requests page pageIndex of pageSize items.
 * showNews fills the adapter, advances the page, and turns off further loading once the adapter
 * holds the reported total. Pull-down and the retry button reset to page 1, and scrolling to the
 * end loads the next page. loadNews skips the request while the loading view reports it is already
 * loading.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 水平展示更多新闻
 */

public class HorizontalMoreNewsActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        RecyclerEvents.OnItemClickListener {

    private LoadingView loadingView;
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private BrokeJoinInfoAdapter adapter;
    private String title;

    /**
     * One-based index of the next page to request. It advances only after a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Falls back to 0 when the intent has no "content_id" extra.
     */
    private int contentId;

    /**
     * The full-screen loading state appears only until the first response arrives.
     */
    private boolean firstLoad = true;

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        contentId = getIntent().getIntExtra("content_id", 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(title);

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry starts again from page 1, like a pull-down.
                pageIndex = 1;
                loadNews();
            }
        });

        refreshView = findView(R.id.pull_to_recyclerview);
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnRefreshListener(this);
        // Pulling up is off; reaching the end while scrolling triggers onPullUpToRefresh instead.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);

        adapter = new BrokeJoinInfoAdapter(activity, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadNews();
    }

    private void finishRefresh() {
        // Both indicators are closed because either a pull-down or a scroll load may have started
        // the request.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    private void loadNews() {
        // A request is already pending, so this one is dropped and its refresh indicator closed.
        if (loadingView.isLoading()) {
            finishRefresh();
            return;
        }
        if (firstLoad) {
            loadingView.showLoading();
        }
        loadingView.setIsLoading(true);
        CTMediaCloudRequest.getInstance().requestMoreNewsList(contentId + "", pageIndex, pageSize, NewsItemEntity.class, new CmsSubscriber<NewsItemEntity>(activity) {
            @Override
            public void onSuccess(NewsItemEntity newsItemEntity) {
                showNews(newsItemEntity);
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                if (pageIndex == 1) {
                    loadingView.showLoadFailed();
                } else {
                    firstLoad = false;
                    loadingView.hide();
                }
            }
        });
    }

    private void showNews(NewsItemEntity newsItemEntity) {
        firstLoad = false;
        finishRefresh();
        // An empty page 1 shows the no-data screen. An empty later page leaves the list and
        // pageIndex as they were.
        if (newsItemEntity == null || newsItemEntity.getLists() == null || newsItemEntity.getLists().size() == 0) {
            if (pageIndex == 1) {
                loadingView.showNoData();
            }
            return;
        }
        loadingView.hide();
        if (pageIndex == 1) {
            // Page 1 replaces the list, so a refresh does not duplicate items.
            adapter.clear();
        }
        adapter.appendList(newsItemEntity.getLists());
        pageIndex++;
        boolean hasMoreData = true;
        // For example, with total 45 and pages of 20, the adapter holds 20, then 40, then 45; only
        // after the third page does 45 >= 45 stop further loading.
        if (adapter.getDataSize() >= newsItemEntity.getTotal()) {
            hasMoreData = false;
        }
        refreshView.setHasMoreData(hasMoreData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_horizontal_more_news;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        pageIndex = 1;
        loadNews();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        loadNews();
    }

    @Override
    public void onItemClick(int position, View view) {
        // Each tapped item opens the news detail screen with the pictures flag set to true.
        NewItem newItem = adapter.getItem(position);
        Intent intent = new Intent();
        Bundle args = new Bundle();
        boolean isPicturesImage = true;
        ActivityUtils.startNewsDetailActivity(activity, intent, args, newItem, isPicturesImage);
    }
}
