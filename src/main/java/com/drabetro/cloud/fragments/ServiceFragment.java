/*
 * Loads a service page in one request: recommendations go to a header view, and service types fill
 * the list below it. A pull-down started from code at launch, each user pull-down and the retry
 * button all call loadServiceData. That method skips a load already in progress and completes the
 * pull indicator on both success and failure. Only pulling down refreshes, since load-more is off.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.ServiceTypeAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.entities.ServiceRecommendEntity;
import com.drabetro.cloud.entities.ServiceTjEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.ServiceRecommendView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.List;

public class ServiceFragment extends BaseFragment {

    private PullToRefreshListView refreshList;
    private LoadingView loadingView;
    private List<ServiceNameEntity> serviceTypes;
    private List<ServiceTjEntity> recommends;
    private ListView listView;
    private ServiceRecommendView recommendView;
    private String pageSource;

    @Override
    protected int getLayoutId() {
        return R.layout.service_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View rootView) {

        refreshList = (PullToRefreshListView) findView(R.id.pull_list);
        refreshList.setOnRefreshListener(new ServiceRefreshListener());
        refreshList.setPullLoadEnabled(false);
        // With both load-more modes off, onPullUpToRefresh is never needed and stays empty.
        refreshList.setScrollLoadEnabled(false);
        loadingView = (LoadingView) findView(R.id.loading_view);
        listView = refreshList.getRefreshableView();
        recommendView = new ServiceRecommendView(currentActivity);
        listView.addHeaderView(recommendView);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadServiceData();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // Starts a pull-down from code, which reaches onPullDownToRefresh and so loadServiceData.
        refreshList.doPullRefreshing(true, 50);
    }

    private class ServiceRefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            loadServiceData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

        }
    }

    private void loadServiceData() {
        // Returns without a request while the loading view reports a load in progress.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestServiceData(ServiceRecommendEntity.class, new CmsSubscriber<ServiceRecommendEntity>(currentActivity) {
            @Override
            public void onSuccess(ServiceRecommendEntity serviceEntity) {
                handleSuccess(serviceEntity);
            }

            public void handleSuccess(final ServiceRecommendEntity obj) {
                // The refresh label is updated even when the response is null.
                finishRefresh(true);
                if (obj == null) {
                    loadingView.showNoData();
                    return;
                }
                serviceTypes = obj.getService_type();
                recommends = obj.getRecommends();
                // No-data appears only when both lists are missing or empty. If only service types
                // are present, the header is still bound, with recommends possibly null.
                if ((serviceTypes == null || serviceTypes.size() <= 0) && (recommends == null || recommends.size() <= 0)) {
                    loadingView.showNoData();
                } else {
                    recommendView.bindData(recommends, pageSource);
                    // A new adapter is built and set on each success, so a refresh replaces the
                    // rows rather than adding to them.
                    ServiceTypeAdapter serviceTypeAdapter = new ServiceTypeAdapter(serviceTypes, currentActivity);
                    listView.setAdapter(serviceTypeAdapter);
                    serviceTypeAdapter.notifyDataSetChanged();
                    loadingView.hide();
                }
            }

            @Override
            public void onFailure(String message) {
                finishRefresh(false);
                // A failure always shows the retry screen, even when earlier content was on
                // screen.
                loadingView.showLoadFailed();
            }
        });
    }

    /**
     * Completes both indicators; save is true only on success.
     */
    private void finishRefresh(boolean save) {
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        if (save) {
            saveRefreshTime();
        }
    }

    /**
     * Only the visible label changes, to the current time; no refresh time is stored.
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        refreshList.setLastUpdatedLabel(label);
    }

    @Override
    public void onClick(View view) {

    }
}
