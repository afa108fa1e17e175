/*
 * Loads one account's content list for one category, page by page, into a pull-to-refresh
 * recycler. initData reads the two ids from the arguments and initView builds the list and its
 * adapter. afterViewInit starts the first load when the adapter is empty. Each successful response
 * clears the rows on page 1, appends the items and advances page, and reaching the end latches
 * noMoreData until refresh is called. Clicking a row marks it read and opens the detail screen.
 * The shared video player is paused whenever the tab or the fragment pauses.
 */
package com.drabetro.cloud.officialaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.officialaccount.activity.PlatformNewsDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItemListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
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
 * 媒体号主页内容列表
 */
public class PlatformHomeFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener, RecyclerEvents.OnItemClickListener {
    private PullToRefreshRecyclerView recyclerView;

    private String accountId;
    private String categoryId;

    private int page = 1;
    private int pageSize = 20;
    private boolean noMoreData;
    private PlatformItemAdapter adapter;
    private OpenCmsClient personalPageRequest;
    private LoadingView loadingView;

    private boolean loadingEnabled;
    private RecyclerViewWithHeaderFooter contentRecycler;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments is used without a null check, so the fragment must be created with a
        // Bundle. Missing keys leave accountId or categoryId null.
        accountId = bundle.getString("accountId");
        categoryId = bundle.getString("categoryId");
    }

    @Override
    protected void initView(View view) {
        recyclerView = (PullToRefreshRecyclerView) findView(R.id.platform_home_recyclerview);
        // Further pages arrive only through onPullUpToRefresh. Pull-down has an empty handler, so
        // refreshing goes through refresh() or the retry button.
        recyclerView.setPullLoadEnabled(false);
        recyclerView.setScrollLoadEnabled(true);
        recyclerView.setOnRefreshListener(this);
        contentRecycler = recyclerView.getRefreshableView();
        recyclerView.setOnScrollListener(
                new RecyclerViewVideoOnScrollListener(contentRecycler, imageLoader, true, true));
        adapter = new PlatformItemAdapter(currentActivity, contentRecycler);
        adapter.setOnItemClickListener(this);
        contentRecycler.setAdapter(adapter);
        loadingView = (LoadingView) findView(R.id.loading_view);
        findView(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts from the first page, so page 1 clears any rows still shown.
                page = 1;
                loadData();
            }
        });
        // The first load runs only while the adapter holds no items.
        if (adapter.getDataSize() <= 0) {
            page = 1;
            loadData();
        }
    }

    /**
     * Turns on the loading overlay and its duplicate-request guard in loadData. While this is
     * false, loadData sends a request without showing or checking the overlay.
     */
    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // Once a response has reported no next page, pull-ups send no request and only tell the
        // list that nothing more is coming.
        if (noMoreData) {
            recyclerView.setHasMoreData(false);
        } else {
            loadData();
        }
    }

    private void loadData() {
        if (loadingEnabled) {
            // With loading enabled, a call made while the overlay is already loading returns
            // early, so repeated triggers don't stack requests.
            if (loadingView.isLoading()) {
                return;
            }
            loadingView.showLoading();
        }
        // The client is kept so onDestroy can cancel it. Each call replaces the stored reference
        // with the newest request.
        personalPageRequest = CTMediaCloudRequest.getInstance().requestOAPersonalPage(AccountUtils.getMemberId(currentActivity), page, pageSize, accountId, categoryId,
                PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformMainEntity data) {
                        stopRefreshing();
                        // A null response, or one whose item list is empty, shows the no-data view
                        // and leaves page unchanged.
                        if (null == data || null == data.getContent() || null == data.getContent().getData() || data.getContent().getData().size() <= 0) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.hide();
                        // Page 1 marks a fresh load, so the old rows are cleared before the new
                        // ones are appended.
                        if (page == 1) {
                            adapter.clearData();
                        }
                        appendItems(data.getContent());
                        // page advances only after items were appended. For example, a successful
                        // page 1 with 20 items moves page to 2 for the next pull-up.
                        loadNextPage();
                    }

                    @Override
                    public void onFailure(String message) {
                        // page is not advanced on failure, so a later pull-up asks for the same
                        // page again.
                        loadingView.showLoadFailed();
                        stopRefreshing();
                    }
                });
    }


    private void appendItems(PlatformItemListEntity content) {
        if (content != null) {
            List<PlatformItem> data = content.getData();
            AppUtil.setPlatformReadedProperty(currentActivity, data);
            adapter.appendData(data);
            // noMoreData stays true from here on, and only refresh() clears it.
            if (!content.isNextpage()) {
                noMoreData = true;
                recyclerView.setHasMoreData(false);
                findView(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            }
        }
    }


    /**
     * 刷新列表
     */
    public void refresh() {
        // Does nothing before initView has created the adapter. Otherwise it clears the
        // end-of-list latch and reloads from page 1.
        if (adapter != null) {
            noMoreData = false;
            page = 1;
            loadData();
        }
    }

    /**
     * adapter有数据时页码加一
     */
    private void loadNextPage() {
        // The adapter-size check keeps page from advancing when nothing is in the list.
        if (hasItems()) {
            page++;
        }
    }

    /**
     * adapter是否有数据
     */
    private boolean hasItems() {
        return adapter != null && adapter.getDataSize() > 0;
    }

    /**
     * 停止刷新
     */
    private void stopRefreshing() {
        // Both indicators are stopped because one request callback serves either gesture.
        recyclerView.onPullUpRefreshComplete();
        recyclerView.onPullDownRefreshComplete();
    }


    private void openDetail(String contenttid) {
        Intent intent = new Intent(currentActivity, PlatformNewsDetailActivity.class);
        intent.putExtra("contentid", contenttid);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the most recent page request when the fragment is destroyed.
        cancelApiRequest(personalPageRequest);
    }


    @Override
    public void onItemClick(int position, View view) {
        PlatformItem item = adapter.getItem(position);
        if (item != null) {
            // The item is flagged read in memory, and ReadedItemDao is given the row view under a
            // key prefixed with "PLATFORM", so content id 123 gives PLATFORM123, before the detail
            // screen opens.
            item.setIsReaded(1);
            ReadedItemDao.setReaded(currentActivity, view, "PLATFORM" + item.getContentId());
            openDetail(item.getContentId());
        }
    }


    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // The shared player instance is paused on both tab pause and fragment pause, so video in
        // the list stops in either case.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
    }
}
