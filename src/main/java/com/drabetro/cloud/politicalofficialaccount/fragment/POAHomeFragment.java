/*
 * Lists one category's articles of a government account in a pull-to-refresh recycler view.
 * initData reads the ids, initView wires the list, adapter and retry, and afterViewInit loads page
 * 1 only while the adapter is empty. Scrolling to the end then fetches later pages until the
 * server says there are no more. The page counter and noMoreData are shared by refreshData, both
 * pull callbacks and the request callback, and the counter moves on only after a successful page.
 * Before each new request, the previous one is handed to cancelApiRequest.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.officialaccount.PlatformItemAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItemListEntity;
import com.drabetro.cloud.politicalofficialaccount.activity.POANewsDetailActivity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountDetailEntity;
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
 * One category of a government account's articles (arguments "accountId", "categoryId"), paged as
 * the list scrolls; a tap opens the article. With lazy loading the first page waits until the
 * page is shown.
 */
public class POAHomeFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,
        RecyclerEvents.OnItemClickListener {
    private PullToRefreshRecyclerView refreshView;
    private PlatformItemAdapter adapter;
    private LoadingView loadingView;
    private OpenCmsClient request;
    private int accountId;
    private String categoryId;
    /**
     * The 1-based page to fetch next. refreshData and pull-down reset it to 1, and each successful
     * load adds one; after pages 1 and 2 have loaded it holds 3.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set from the last successful page; while true, a pull-up sends no request.
     */
    private boolean noMoreData;
    /**
     * Only read back through isEnableLazyLoad, so it must be set before the base class asks.
     */
    private boolean lazyLoad;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_home;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    @Override
    public boolean isEnableLazyLoad() {
        return lazyLoad;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing arguments leave accountId 0 and categoryId null, and these are still sent with
        // every request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getInt("accountId");
            categoryId = bundle.getString("categoryId");
        }
    }

    @Override
    protected void initView(View view) {
        refreshView = (PullToRefreshRecyclerView) findView(R.id.platform_home_recyclerview);
        // More pages come from scrolling to the end, not from a pull-up gesture; both paths arrive
        // at onPullUpToRefresh.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        RecyclerViewWithHeaderFooter recyclerView = refreshView.getRefreshableView();
        refreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView, imageLoader, true, true));
        adapter = new PlatformItemAdapter(currentActivity, recyclerView);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        loadingView = (LoadingView) findView(R.id.loading_view);
        // After a failed first page, retrying starts again from page 1 behind the full-screen
        // loading view.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                refreshData();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // A fragment whose adapter already holds rows keeps them and sends no request.
        if (adapter.getDataSize() <= 0) {
            refreshData();
        }
    }

    /**
     * Loads the first page again (the account page was refreshed).
     */
    public void refreshData() {
        // adapter is null until initView has run. A call before that does nothing, and
        // afterViewInit loads the list later anyway.
        if (adapter == null) {
            return;
        }
        noMoreData = false;
        page = 1;
        // Unlike pull-down, this covers the list with the loading view until the answer arrives.
        loadingView.showLoading();
        loadData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        // Resets paging, but the old rows stay visible until page 1 arrives and replaces them in
        // onSuccess.
        page = 1;
        noMoreData = false;
        loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
        // With no further page, both indicators stop and the footer is told there is nothing more,
        // without a request.
        if (noMoreData) {
            stopRefreshing();
            refreshView.setHasMoreData(false);
        } else {
            loadData();
        }
    }

    private void loadData() {
        // A pull and a refresh can overlap, so the earlier request is handed to cancelApiRequest
        // before a new one replaces it.
        cancelApiRequest(request);
        request = CTMediaCloudRequest.getInstance().requestPOAPersonalPage(AccountUtils.getMemberId(currentActivity), page, pageSize,
                accountId, categoryId, POAAccountDetailEntity.class, new CmsSubscriber<POAAccountDetailEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POAAccountDetailEntity data) {
                        stopRefreshing();
                        // A null answer or null content is treated as an empty item list.
                        PlatformItemListEntity content = data == null ? null : data.getContent();
                        List<PlatformItem> items = content == null ? null : content.getData();
                        // An empty first page clears the rows and shows the no-data view. page
                        // stays at 1 and noMoreData is left as it was.
                        if (page == 1 && (items == null || items.isEmpty())) {
                            adapter.clearData();
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.hide();
                        // Page 1 replaces the rows, and later pages append to them.
                        if (page == 1) {
                            adapter.clearData();
                        }
                        // This runs before appendData, so the adapter receives the items after
                        // setPlatformReadedProperty has processed them.
                        AppUtil.setPlatformReadedProperty(currentActivity, items);
                        adapter.appendData(items);
                        // A missing content or a false nextpage ends paging. For example, page 1
                        // with nextpage true leaves noMoreData false and page 2; page 2 with
                        // nextpage false sets it true and page 3, so later pull-ups send no
                        // request.
                        noMoreData = content == null || !content.isNextpage();
                        refreshView.setHasMoreData(!noMoreData);
                        page++;
                    }

                    @Override
                    public void onFailure(String message) {
                        stopRefreshing();
                        // A failed later page keeps the shown rows and leaves page unchanged, so
                        // the next scroll asks for the same page again.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Either a pull-down or a pull-up may be pending, so both are completed.
     */
    private void stopRefreshing() {
        refreshView.onPullUpRefreshComplete();
        refreshView.onPullDownRefreshComplete();
    }

    @Override
    public void onItemClick(int position, View view) {
        PlatformItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        // Marks the item read both on the object and through ReadedItemDao under "PLATFORM" plus
        // its content id, before the detail screen opens with that id.
        item.setIsReaded(1);
        ReadedItemDao.setReaded(currentActivity, view, "PLATFORM" + item.getContentId());
        Intent intent = new Intent(currentActivity, POANewsDetailActivity.class);
        intent.putExtra("contentid", item.getContentId());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    /**
     * Rows are handled in onItemClick; no other view click is handled here.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Pausing the fragment also pauses the shared video player used by the list's scroll
        // listener.
        IjkVideoPlayerManager.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending list request is handed to cancelApiRequest as the fragment is destroyed.
        cancelApiRequest(request);
    }
}
