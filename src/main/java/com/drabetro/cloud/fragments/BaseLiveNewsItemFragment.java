/*
 * Base fragment for a paged list of news related to one live event, identified by the liveId and
 * shareSiteId arguments. When the view is ready it shows the stored refresh time and starts a
 * pull-down refresh that requests page 1 and replaces the list. Scrolling to the end requests
 * pageIndex, which advances on each successful page while the server reports another page. The
 * loading flag lets only one request run at a time, and both request handles are cancelled in
 * onDestroy. Subclasses hold the list data; an item tap marks it read and opens the detail screen
 * with a copy of all items placed in NewsCache.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLiveNewsItemFragment<T extends View> extends BaseFragment implements
        AdapterView.OnItemClickListener, LoadingView.OnRetryListener {
    protected NewsItemEntity newsEntity;
    protected PullToRefreshBases<T> refreshView;
    private Context context;
    private OpenCmsClient refreshRequest;
    private OpenCmsClient moreRequest;
    /**
     * Set when a request starts and cleared only in finishLoading or onDestroy, so a second pull
     * is ignored while one is in flight.
     */
    private boolean loading;
    // next page to request when loading more
    private int pageIndex = 2;
    /**
     * Used only to compute totalPages from the server's total; it is not sent with the request.
     */
    private int pageSize = 15;
    private int totalPages;
    private long lastRefreshTime = 0;
    private LoadingView loadingView;
    /**
     * A fixed key, so every instance of this fragment reads and writes the same stored refresh
     * time.
     */
    private final String refreshTimeKey = "LIVE_NEWS_ITEM_REFRESH_TIME";
    private int liveId;
    private String shareSiteId;

    @Override
    protected void initData(Bundle savedInstanceState) {
        context = currentActivity;
        if (getArguments() != null) {
            newsEntity = (NewsItemEntity) getArguments().getSerializable("entity");
            liveId = getArguments().getInt("liveId");
            shareSiteId = getArguments().getString("shareSiteId");
        }
    }

    @Override
    protected void afterViewInit() {
        lastRefreshTime = XmlUtils.getInstance(context).getKeyLongValue(refreshTimeKey, 0);
        if (refreshView != null) {
            String showText = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(showText);
        }
        // Triggers onPullDownToRefresh after a 500 ms delay, which loads page 1.
        refreshView.doPullRefreshing(true, 500);
    }

    @Override
    protected void initView(View rootView) {
        refreshView = findView(R.id.newslistview);
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(new RefreshLoadListener());

        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRetry() {
        loadingView.showLoading();
        refreshView.doPullRefreshing(true, 500);
    }

    private class RefreshLoadListener implements PullToRefreshBases.OnRefreshListener<T> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
            // Skips the request when the fragment is no longer attached to an activity.
            if (getActivity() != null)
                requestRefresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {
            // pageIndex stays 1 when the first page had no next page or never loaded, and then a
            // pull-up re-runs the refresh instead.
            if (pageIndex > 1)
                requestNextPage();
            else
                requestRefresh();
        }
    }

    private void requestRefresh() {
        if (loading)
            return;

        loading = true;
        // Reset before the request; a successful first page with more data moves it to 2.
        pageIndex = 1;

        CmsSubscriber<LiveCommonEntity> subscriber = new CmsSubscriber<LiveCommonEntity>(currentActivity) {
            @Override
            public void onSuccess(LiveCommonEntity entity) {
                handleRefreshResult(entity);
            }

            @Override
            public void onFailure(String msg) {
                finishLoading(false);
                // A failed refresh shows the error state only when the list is empty; otherwise
                // old items stay visible.
                if (getItemCount() == 0)
                    loadingView.showLoadFailed();
                else
                    loadingView.hide();
            }

            public void handleRefreshResult(LiveCommonEntity result) {
                finishLoading(true);
                if (result != null) {
                    showList(result);
                    updatePaging(result);
                } else
                    loadingView.showNoData();
            }
        };

        // Handle kept so onDestroy can cancel it.
        refreshRequest = CTMediaCloudRequest.getInstance().
                requestLiveRelatedContent(liveId, shareSiteId,
                        1, LiveCommonEntity.class, subscriber);
    }

    private void requestNextPage() {
        if (loading)
            return;

        loading = true;

        CmsSubscriber<LiveCommonEntity> subscriber = new CmsSubscriber<LiveCommonEntity>(currentActivity) {
            @Override
            public void onSuccess(LiveCommonEntity entity) {
                handleMoreResult(entity);
            }

            @Override
            public void onFailure(String msg) {
                finishLoading(false);
            }

            public void handleMoreResult(LiveCommonEntity result) {
                finishLoading(true);
                // A null page leaves the list and pageIndex unchanged, so the next pull-up retries
                // the same page.
                if (result != null) {
                    appendList(result);
                    updatePaging(result);
                }
            }
        };

        // Requests the current pageIndex; updatePaging advances it only after a successful
        // response.
        moreRequest = CTMediaCloudRequest.getInstance().
                requestLiveRelatedContent(liveId, shareSiteId,
                        pageIndex, LiveCommonEntity.class, subscriber);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        handleItemClick(view, position);
    }

    protected void handleItemClick(View anchor, int pos) {
        NewItem newItem = getNewsItem(pos);
        ReadedItemDao.markRead(currentActivity, anchor, newItem);
        startNewsDetail(pos);
    }

    private void startNewsDetail(int position) {
        if (!AppUtil.isNetworkAvailable(currentActivity)) {
            ToastUtils.show(context, context.getString(R.string.nonet));
            return;
        }
        // Passes a copy of all items plus the tapped position through the NewsCache singleton,
        // then starts the detail screen for the tapped item.
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> lists = new ArrayList<NewItem>();
        lists.addAll(getNewsItems());
        entity.setPosition(position);
        entity.setLists(lists);
        NewItem newItem = lists.get(position);
        NewsCache.getInstance().setNewsItemEntity(entity);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        ActivityUtils.startNewsDetailActivity(context, intent, bundle, newItem, true);
    }

    private void finishLoading(boolean success) {
        // Cleared first so a pull started by the completion callbacks below is not rejected.
        loading = false;
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();

        if (success)
            saveRefreshTime();
    }

    private void updatePaging(LiveCommonEntity result) {
        if (result.getList() == null)
            return;

        // For example, total 31 with pageSize 15 gives 31 % 15 = 1, so totalPages = 31 / 15 + 1 =
        // 3. With no next page, further scroll loading is turned off.
        if (result.getList().isNextpage()) {
            pageIndex++;
            totalPages = ((result.getList().getTotal()) % pageSize == 0) ? (result.getList()
                    .getTotal()) / pageSize : (result.getList().getTotal()) / pageSize + 1;
        } else {
            refreshView.setHasMoreData(false);
        }
    }

    private void appendList(LiveCommonEntity entity) {
        if (entity.getList() != null && entity.getList().getLists() != null)
            renderList(entity.getList().getLists());
    }

    private void showList(LiveCommonEntity entity) {
        if (entity.getList() != null && entity.getList().getLists() != null) {
            List<NewItem> newItems = entity.getList().getLists();
            // The refresh replaces the list: clearList runs before the new first page is rendered.
            clearList();
            renderList(newItems);
            loadingView.hide();
        } else {
            loadingView.showNoData();
        }
    }

    private void saveRefreshTime() {
        String dateTimeString = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds; afterViewInit multiplies by 1000 before formatting.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(context).saveKey(refreshTimeKey, lastRefreshTime);
        refreshView.setLastUpdatedLabel(dateTimeString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any in-flight request and resets the loading flag and refresh header so no
        // callback acts on a destroyed fragment.
        cancelApiRequest(refreshRequest);
        cancelApiRequest(moreRequest);

        loading = false;
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
            refreshView.onPullUpRefreshComplete();
        }
    }

    /**
     * Used to mark the tapped item read; pos is the position given to onItemClick.
     */
    protected abstract NewItem getNewsItem(int pos);

    /**
     * Appends items; showList calls clearList first when it needs a full replace.
     */
    protected abstract void renderList(List<NewItem> lists);

    protected abstract void clearList();

    /**
     * Decides whether a failed refresh shows the error state.
     */
    protected abstract int getItemCount();

    /**
     * Copied into the NewsCache entity, so position indexes must match getNewsItem.
     */
    protected abstract List<NewItem> getNewsItems();
}
