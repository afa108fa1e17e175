/*
 * Shows the signed-in member's consult questions in a pull-to-refresh list, fetched in pages of
 * PAGE_SIZE rows. Pulling down asks for page 1 and replaces the rows. Pulling up asks for the page
 * held in page and adds its rows. Every answer ends both pull indicators, records whether more
 * pages exist, stores the refresh time and sets the loading view to no data, failed or hidden. A
 * new request, a tab pause or a fragment pause cancels the request in flight. A tap marks the row
 * read and opens the question's detail screen.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.NewBrokeItemAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.activity.ConsultTwoDetailActivity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's own questions, page by page (pull down for the first page, pull up for the next);
 * a tap opens the question.
 */
public class MyQuestionFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {

    /**
     * Rows asked for in each request; the server's nextpage flag, not this number, decides whether
     * pull-up stays enabled.
     */
    private static final int PAGE_SIZE = 15;
    /** Preference key of the last refresh time, in seconds. */
    private static final String CACHE_KEY = "MY_QUESTION_LIST";

    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    private NewBrokeItemAdapter adapter;
    private List<NewBrokeItem> items = new ArrayList<>();
    /**
     * The request in flight, kept so that a new load or a pause can cancel it.
     */
    private OpenCmsClient cmsClient;
    private AccountEntity account;
    /**
     * Taken from the start data in the arguments; without them it stays null and is joined as the
     * text "null" into the detail screen's source.
     */
    private String pageSource;
    /** The next page to ask for; pages start at 1. */
    private int page = 1;
    /**
     * Seconds since the epoch; it is saved in preferences under CACHE_KEY and multiplied by 1000
     * wherever the label needs milliseconds.
     */
    private long lastRefreshTime;

    @Override
    protected int getLayoutId() {
        return R.layout.my_question_consult_two_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once here; every loadPage checks it for null or an empty member id before asking
        // the server.
        account = AccountUtils.getAccountEntity(currentActivity);
        Bundle bundle = getArguments();
        if (bundle != null) {
            ConsultStartDataEntity startData = (ConsultStartDataEntity) bundle.getSerializable("startData");
            if (startData != null) {
                pageSource = startData.getPageSource();
            }
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry goes through the same programmatic pull-down as the first load in
                // afterViewInit, so it starts again from page 1.
                refreshListView.doPullRefreshing(true, 50);
            }
        });
        refreshListView = (PullToRefreshListView) findView(R.id.my_question_ptrlv);
    }

    @Override
    protected void afterViewInit() {
        refreshListView.setPullLoadEnabled(true);
        // Pages are added only by the pull-up gesture, not by scrolling to the end.
        refreshListView.setScrollLoadEnabled(false);
        refreshListView.setOnRefreshListener(this);
        adapter = new NewBrokeItemAdapter(currentActivity, items, true);
        ListView listView = refreshListView.getRefreshableView();
        // A BitmapDrawable with no bitmap draws nothing, so tapped rows get no highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(CACHE_KEY, 0);
        // A stored value of 0 (never refreshed) is formatted as the epoch itself.
        refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastRefreshTime * 1000));
        refreshListView.doPullRefreshing(true, 50);
    }

    /**
     * Asks for a page of the member's questions; page 1 replaces the rows, later pages add to
     * them. Without a signed-in member there is nothing to show.
     */
    private void loadPage(final int requestedPage) {
        // With no member there is no request, but the pull is still ended and the refresh time
        // saved.
        if (account == null || StringUtils.isEmpty(account.getMemberid())) {
            finishPull(null);
            loadingView.showNoData();
            return;
        }
        // Only the latest request may answer, so an older page cannot land after a newer one.
        cancelApiRequest(cmsClient);
        cmsClient = CTMediaCloudRequest.getInstance().requestConsultMyQuestion(account.getMemberid(), PAGE_SIZE,
                requestedPage, NewsBrokeItemEntity.class, new CmsSubscriber<NewsBrokeItemEntity>(currentActivity) {
                    @Override
                    public void onSuccess(NewsBrokeItemEntity entity) {
                        finishPull(entity);
                        List<NewBrokeItem> pageItems = entity == null ? null : entity.getData();
                        // The rows are cleared even if page 1 comes back empty, so a refresh that
                        // finds nothing shows the no-data view.
                        if (requestedPage == 1) {
                            adapter.clear();
                        }
                        if (pageItems != null && !pageItems.isEmpty()) {
                            adapter.addAll(pageItems);
                            // The page advances only when rows arrive. For example, after page 1
                            // brings 15 rows, page becomes 2. If page 2 then comes back empty,
                            // page stays 2 and the next pull-up asks for it again.
                            page = requestedPage + 1;
                        }
                        // The choice uses the total after merging, so an empty later page still
                        // hides the loading view while earlier rows exist.
                        if (adapter.getCount() == 0) {
                            loadingView.showNoData();
                        } else {
                            loadingView.hide();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishPull(null);
                        // Rows already shown are kept on failure and only a toast appears; the
                        // failed view, with its retry, shows only over an empty list.
                        if (adapter.getCount() == 0) {
                            loadingView.showLoadFailed();
                        } else {
                            ToastUtils.show(currentActivity, msg);
                        }
                    }
                });
    }

    private void finishPull(NewsBrokeItemEntity entity) {
        // Both ends are completed because either gesture may have started the load.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // Without an answer (failure or no account), the has-more state from the last good page
        // stays.
        if (entity != null) {
            refreshListView.setHasMoreData(entity.isNextpage());
        }
        // Saved on success, on failure and without an account alike, so the label shows the last
        // attempt, not the last good load.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(CACHE_KEY, lastRefreshTime);
        refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(System.currentTimeMillis()));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadPage(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // page already holds the next page to fetch, as set by the last page that returned rows.
        loadPage(page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewBrokeItem item = adapter.getItem(position);
        // Without a network, only a toast appears and the row is not marked read.
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            NewItem newItem = new NewItem();
            // The read mark uses the report id, while the detail screen gets the cid; the two ids
            // are kept apart.
            newItem.setContentid(item.getReportid());
            ReadedItemDao.markRead(currentActivity, view, newItem);
            Intent intent = new Intent(currentActivity, ConsultTwoDetailActivity.class);
            intent.putExtra("contentId", item.getCid());
            // The detail screen's source is this screen's path with the question title added, as
            // "<pageSource>/<title>".
            intent.putExtra("pageSource", pageSource + "/" + item.getTitle());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // A pending page is dropped when the tab loses focus; the next pull asks again.
        cancelApiRequest(cmsClient);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        cancelApiRequest(cmsClient);
    }
}
