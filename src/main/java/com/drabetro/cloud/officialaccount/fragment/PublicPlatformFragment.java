/*
 * Builds a pull-to-refresh recycler whose header holds the recommended accounts and an entry to
 * all accounts, with the newest articles paged below it 20 at a time. afterViewInit, retry and
 * pull-down start at page 1 and call loadData, which cancels the tracked request and asks for the
 * home page with the member id. Pull-up calls loadData again only while hasNextPage holds.
 * showData refreshes the header and clears the articles only on page 1, then appends the page's
 * articles with their read state and advances page. accounts is kept from page 1 so a tap on a
 * recommended account can look up its id.
 */
package com.drabetro.cloud.officialaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.officialaccount.activity.PlatformMoreActivity;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformHomeEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItemListEntity;
import com.drabetro.cloud.officialaccount.views.PublicPlatformRecommendView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.zt.player.IjkVideoPlayerManager;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.List;

/**
 * Home of the official accounts (app 308): the recommended accounts, a way to subscribe to more,
 * and the newest articles. An account opens its page, an article its detail.
 */
public class PublicPlatformFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        RecyclerEvents.OnItemClickListener, PublicPlatformRecommendView.OnRecommendItemClickListener {
    private PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private PublicPlatformRecommendView recommendView;
    private PlatformItemAdapter adapter;
    private LoadingView loadingView;
    private OpenCmsClient request;
    /**
     * Replaced only on page 1. Later pages leave both this list and the header unchanged.
     */
    private List<PlatformDetailEntity> accounts;
    /**
     * Advanced by showData after every shown answer. The only exception is a first page with
     * neither articles nor accounts.
     */
    private int page = 1;
    private int pageSize = 20;
    private boolean hasNextPage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        refreshView = (PullToRefreshRecyclerView) findView(R.id.platform_home_recyclerview);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        recyclerView.addHeaderView(createHeader());
        adapter = new PlatformItemAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry always starts over at page 1 with the full loading view, because the
                // failed view appears only after a failed first page.
                page = 1;
                loadingView.showLoading();
                loadData();
            }
        });
    }

    /**
     * The recommended accounts and the row that leads to all accounts.
     */
    private View createHeader() {
        LinearLayout header = new LinearLayout(currentActivity);
        header.setOrientation(LinearLayout.VERTICAL);
        recommendView = new PublicPlatformRecommendView(currentActivity);
        recommendView.setOnRecommendItemClick(this);
        header.addView(recommendView);
        // Inflated with header as its parent but not attached, so it takes layout params suited to
        // the header. It is then added explicitly below.
        TextView moreView = (TextView) LayoutInflater.from(currentActivity).inflate(R.layout.view_platform_more_entry, header, false);
        moreView.setText(R.string.subscribe_more_platform);
        // onClick acts only on the id platform_more_entry, so the inflated row needs that id for a
        // tap to open the all-accounts screen.
        moreView.setOnClickListener(this);
        header.addView(moreView);
        return header;
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        loadData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.platform_more_entry) {
            startActivity(new Intent(currentActivity, PlatformMoreActivity.class));
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        page = 1;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // hasNextPage is false until a successful answer sets it. Before that, pull-up only ends
        // the gesture.
        if (hasNextPage) {
            loadData();
        } else {
            stopRefreshing();
            this.refreshView.setHasMoreData(false);
        }
    }

    private void loadData() {
        cancelApiRequest(request);
        // The member id can be empty when no one is logged in; the request is sent anyway.
        request = CTMediaCloudRequest.getInstance().requestOAHomePage(AccountUtils.getMemberId(currentActivity), page, pageSize,
                PlatformHomeEntity.class, new CmsSubscriber<PlatformHomeEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformHomeEntity data) {
                        stopRefreshing();
                        showData(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        stopRefreshing();
                        // Only a first-page failure shows the retry view. Later failures keep the
                        // articles already loaded.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void showData(PlatformHomeEntity data) {
        if (page == 1) {
            // Null data gives null accounts, and that null is also handed to the header to show.
            accounts = data == null ? null : data.getCtmedia();
            recommendView.showPlatforms(accounts);
            // Clears the old articles before any appending, so a page-1 reload replaces the list
            // instead of adding to it.
            adapter.clearData();
        }
        PlatformItemListEntity content = data == null ? null : data.getContent();
        List<PlatformItem> items = content == null ? null : content.getData();
        // The empty state appears only when page 1 has neither articles nor recommended accounts.
        // For example, 3 accounts and 0 articles hides the loading view and keeps the header
        // visible.
        if (page == 1 && (items == null || items.isEmpty()) && (accounts == null || accounts.isEmpty())) {
            loadingView.showNoData();
            return;
        }
        loadingView.hide();
        if (items != null) {
            // Applies the read state to the articles before they reach the adapter.
            AppUtil.setPlatformReadedProperty(currentActivity, items);
            adapter.appendData(items);
        }
        // A missing content block counts as the last page.
        hasNextPage = content != null && content.isNextpage();
        refreshView.setHasMoreData(hasNextPage);
        // page advances even when a later page has null items, so the next pull-up asks for the
        // page after it.
        page++;
    }

    private void stopRefreshing() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(int position, View view) {
        PlatformItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        item.setIsReaded(1);
        // The read marker's key is "PLATFORM" followed by the content id.
        ReadedItemDao.setReaded(currentActivity, view, "PLATFORM" + item.getContentId());
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", item.getContentId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * A recommended account was tapped.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Ignores the tap when no home page has loaded yet or the position is past the end of
        // accounts.
        if (accounts == null || position >= accounts.size()) {
            return;
        }
        Intent intent = new Intent(currentActivity, PublicPlatformDetailActivity.class);
        intent.putExtra("accountid", accounts.get(position).getAccountId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels whatever home request is still tracked when the fragment is destroyed.
        cancelApiRequest(request);
    }
}
