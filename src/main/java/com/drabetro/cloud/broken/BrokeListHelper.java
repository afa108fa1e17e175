/*
 * Builds on the adapter's list, which it fills from paged requests that a subclass makes through
 * requestPage. Control runs from the pull-down, scroll-load or retry callbacks into loadList,
 * whose answer grows or replaces items and moves page on. items, page and hasNextPage are shared
 * between these callbacks and the request answers. loadSetting runs on its own; settingItem stays
 * null until it answers, and a tap before then sends null to the detail screen. The owning screen
 * should call cancelRequests when it closes.
 */
package com.drabetro.cloud.broken;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.adapters.BrokeListAdapter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of tip-offs paged as it scrolls, for the tip-off home and the member's own tip-offs:
 * it loads the pages into the list, shows the loading, empty and failed states, fetches the
 * tip-off settings the rows and the detail screen need, and opens a tapped tip-off. The screen
 * says which page to ask for.
 */
public abstract class BrokeListHelper implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    private final Activity activity;
    private final PullToRefreshListView refreshListView;
    private final LoadingView loadingView;
    /**
     * Passed on to the detail screen when a tip-off is opened.
     */
    private final String pageSource;
    /**
     * True on the member's own tip-offs; the detail screen is told so.
     */
    private final boolean myBroke;
    private final BrokeListAdapter adapter;
    /**
     * The adapter is built on this same list, so rows change only after items changes and
     * notifyDataSetChanged is called.
     */
    private final List<BrokeItem> items = new ArrayList<>();
    private NewsBrokeSettingItem settingItem;
    private OpenCmsClient listRequest;
    private OpenCmsClient settingRequest;
    private boolean hasNextPage;
    /**
     * The next page to ask for, starting at 1; it moves on only after a page loads.
     */
    private int page = 1;
    private int pageSize = 20;

    public BrokeListHelper(Activity activity, PullToRefreshListView refreshListView, LoadingView loadingView,
                           String pageSource, boolean myBroke) {
        this.activity = activity;
        this.refreshListView = refreshListView;
        this.loadingView = loadingView;
        this.pageSource = pageSource;
        this.myBroke = myBroke;
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                reload();
            }
        });
        // Pull-down reloads from page 1 and scrolling to the end loads the next page; the pull-up
        // gesture is off.
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new BrokeListAdapter(activity, items);
        listView.setAdapter(adapter);
    }

    /**
     * Asks the server for a page of tip-offs; the answer goes to subscriber.
     */
    protected abstract OpenCmsClient requestPage(int page, int pageSize, CmsSubscriber<BrokeListEntity> subscriber);

    /**
     * Fetches the tip-off settings; a failure leaves the rows as they are.
     */
    public void loadSetting() {
        settingRequest = CTMediaCloudRequest.getInstance().requestBrokeSettingData(NewsBrokeSettingItem.class,
                new CmsSubscriber<NewsBrokeSettingItem>(activity) {
                    @Override
                    public void onSuccess(NewsBrokeSettingItem data) {
                        settingItem = data;
                        adapter.setSettingItem(data);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * Loads the first page again, with the loading view shown.
     */
    public void reload() {
        // Unlike a pull-down, this covers the list with the loading view, as on first open or
        // after a failed first page.
        page = 1;
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With no further page, the footer's spinner is stopped and no request is made.
        if (hasNextPage) {
            loadList();
        } else {
            finishRefresh();
            refreshListView.setHasMoreData(false);
        }
    }

    private void loadList() {
        // The running list request is cancelled first, so a pull-down during a scroll load does
        // not leave two pages on their way.
        cancelRequest(listRequest);
        listRequest = requestPage(page, pageSize, new CmsSubscriber<BrokeListEntity>(activity) {
            @Override
            public void onSuccess(BrokeListEntity data) {
                finishRefresh();
                List<BrokeItem> entries = data == null ? null : data.getData();
                // A first-page answer replaces the rows; a later page is added after them.
                if (page == 1) {
                    items.clear();
                }
                if (entries != null) {
                    items.addAll(entries);
                }
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    loadingView.showNoData();
                } else {
                    loadingView.hide();
                }
                // A null answer counts as having no next page, so scrolling stops loading.
                hasNextPage = data != null && data.isNextpage();
                refreshListView.setHasMoreData(hasNextPage);
                // Traced: after pages 1 and 2, page is 3; a pull-down sets it to 1, the answer
                // refills the list, and page becomes 2.
                page++;
            }

            @Override
            public void onFailure(String message) {
                finishRefresh();
                // page was not moved on, so the same page is asked again next time; a failed later
                // page keeps the rows already shown.
                if (page == 1) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside items are ignored.
        if (position < 0 || position >= items.size()) {
            return;
        }
        BrokeItem item = items.get(position);
        // The row is marked read at once and redrawn, before the detail screen opens.
        item.setIsReaded(1);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(activity, BrokeDetailActivity.class);
        intent.putExtra("entity", item);
        intent.putExtra("settingsEntity", settingItem);
        // The flag is only put when true.
        if (myBroke) {
            intent.putExtra("isMyBroke", true);
        }
        intent.putExtra("pageSource", pageSource);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Stops the list and settings requests still running.
     */
    public void cancelRequests() {
        cancelRequest(listRequest);
        cancelRequest(settingRequest);
    }

    private static void cancelRequest(OpenCmsClient client) {
        if (client != null) {
            client.cancelRequests();
        }
    }
}
