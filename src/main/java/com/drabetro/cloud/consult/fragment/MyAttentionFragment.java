/*
 * Lists the consultation questions the logged-in member follows, in a pull-to-refresh ListView
 * with a LoadingView for the loading, empty and failed states. initData reads the account and an
 * optional page-source path, and initView finds the views and wires retry. afterViewInit builds
 * the adapter, shows the stored last-refresh time and starts a pull-down refresh. Pull-downs and
 * retries both reach requestAttentionList, whose callbacks first end the pull animations and save
 * the refresh time, then fill the list or show a state. Pull-up never pages and only reports that
 * everything is shown.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的问政列表页
 */
public class MyAttentionFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {

    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    private ListView listView;
    private NewBrokeItemAdapter adapter;
    private String pageSource;
    private long lastRefreshTime = 0;
    private List<NewBrokeItem> items = new ArrayList<>();
    private OpenCmsClient cmsClient;
    /**
     * Preference key for the last refresh time, stored in seconds, so the "last updated" label
     * survives restarts.
     */
    private String cacheKey = "MY_ATTENTION_LIST";
    /**
     * Null when getAccountEntity finds no account. requestAttentionList then only ends the pull
     * animation.
     */
    private AccountEntity account = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        account = AccountUtils.getAccountEntity(currentActivity);
        // Returning here only skips reading pageSource. account keeps whatever getAccountEntity
        // returned, including an account whose member id is empty.
        if (null == account || StringUtils.isEmpty(account.getMemberid())) {
            return;
        }

        Bundle bundle = getArguments();
        if (null != bundle) {
            // pageSource is the breadcrumb prefix used in onItemClick. Without startData it stays
            // null and the item title is passed alone.
            ConsultStartDataEntity startData = (ConsultStartDataEntity) bundle.getSerializable("startData");
            if (null != startData) {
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
                requestAttentionList();
            }
        });
        refreshListView = (PullToRefreshListView) findView(R.id.my_question_ptrlv);
    }

    @Override
    protected void afterViewInit() {
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        adapter = new NewBrokeItemAdapter(currentActivity, items, true);
        listView = refreshListView.getRefreshableView();
        // An empty BitmapDrawable as the selector removes the default row highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(cacheKey, 0);
        if (refreshListView != null) {
            // The stored value is in seconds, and the formatter takes milliseconds, so it is
            // multiplied by 1000.
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(label);
        }
        // This triggers onPullDownToRefresh, so the first load runs through the same path as a
        // user pull.
        refreshListView.doPullRefreshing(true, 50);
    }

    @Override
    public void reloadData() {
        if (refreshListView == null) return;
        // For example, with the last refresh at 1000 s, a call at 1400 s gives 400, which is over
        // 300, so it reloads; a call at 1200 s gives 200 and does nothing. A lastRefreshTime of 0
        // means never refreshed, which always reloads.
        long time = System.currentTimeMillis() / 1000 - lastRefreshTime;
        if ((time > 300 || lastRefreshTime == 0)) {
            refreshListView.doPullRefreshing(true, 50);
        }
    }

    private void refresh() {
        requestAttentionList();
    }

    /**
     * 请求我关注的问政列表
     */
    private void requestAttentionList() {
        if (null == account) {
            refreshListView.onPullDownRefreshComplete();
            return;
        }
        // LoadingView's loading state is the in-flight guard. A second pull during a load returns
        // here, and the running request's handleResult ends its animation.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        cmsClient = CTMediaCloudRequest.getInstance().requestConsultMyAttentionList(account.getMemberid(), NewsBrokeItemEntity.class,
                new CmsSubscriber<NewsBrokeItemEntity>(currentActivity) {

                    @Override
                    public void onSuccess(NewsBrokeItemEntity entity) {
                        // handleResult runs first on every response so the pull animations stop
                        // and the time is saved whatever the payload holds.
                        handleResult(entity);
                        if (entity.getItems() != null && entity.getItems().size() > 0) {
                            loadingView.hide();
                            // Clearing before addAll makes each refresh replace the rows rather
                            // than append to them.
                            adapter.clear();
                            List<NewBrokeItem> items = entity.getItems();
                            adapter.addAll(items);
                        } else {
                            loadingView.showNoData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        handleResult(null);
                        loadingView.showLoadFailed();
                    }
                });
    }

    private void handleResult(NewsBrokeItemEntity entity) {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        // Only a response that reports no next page turns more-data off; the null passed on
        // failure leaves it as it was.
        if (null != entity && !entity.isNextpage()) {
            refreshListView.setHasMoreData(false);
        }
        saveRefreshTime();
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds to match the 300-second comparison in reloadData.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(cacheKey, lastRefreshTime);
        refreshListView.setLastUpdatedLabel(label);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // The request takes no page argument, so pull-up just ends both animations, turns
        // more-data off and shows the data-is-over toast.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(false);
        ToastUtils.show(currentActivity, getString(R.string.dataisover));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NewBrokeItem item = adapter.getItem(position);
        // When offline, a tap only shows a toast, and the row is not marked read.
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            NewItem ni = new NewItem();
            // The row is marked read by its report id, while the detail screen is given the
            // politics id as a string.
            ni.setContentid(item.getReportid());
            ReadedItemDao.markRead(currentActivity, view, ni);
            Intent intent = new Intent(currentActivity, ConsultTwoDetailActivity.class);
            intent.putExtra("contentId", item.getPiliticsid() + "");
            intent.putExtra("pageSource",
                    null == pageSource ? item.getTitle() : pageSource + "/" + item.getTitle());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        } else {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // Cancels the last request that was started, held in cmsClient; the same happens on
        // fragment pause.
        cancelApiRequest(cmsClient);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        cancelApiRequest(cmsClient);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_question_consult_two_fragment;
    }
}
