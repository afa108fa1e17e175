/*
 * Loads one department ranking into a list; two spinners choose which. initView builds the
 * spinners and the adapter, and each spinner choice stores its position in rankType or timeRange
 * and then reloads. afterViewInit makes the first load. loadRanking cancels any earlier request
 * and shows the loading view. A successful answer clears the adapter and then either fills it or
 * shows the no-data state, while a failure shows a retry that reloads with the current choices.
 */
package com.drabetro.cloud.consult.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.ConsultPublicAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.ConsultPublicEntity;
import com.drabetro.cloud.views.CmsSpinner;
import com.drabetro.cloud.views.ConsultRankSpinner;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;

import java.util.Arrays;

/**
 * The ranking page of the consult home: the departments ranked by their reply rate or their
 * handling (finish) rate, this month or this year, each chosen with a spinner.
 */
public class ConsultRankFragment extends BaseFragment {

    private LoadingView loadingView;
    private ConsultPublicAdapter adapter;
    /**
     * Held so a newer load, or onDestroyView, can cancel the request still in flight.
     */
    private OpenCmsClient rankRequest;
    /** 0 the reply ranking, 1 the handling ranking. */
    private int rankType;
    /** 0 this month, 1 this year. */
    private int timeRange;

    @Override
    protected int getLayoutId() {
        return R.layout.consult_rank_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        // A retry reuses the current rankType and timeRange.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadRanking();
            }
        });
        ConsultRankSpinner typeSpinner = (ConsultRankSpinner) findView(R.id.consult_rank_type);
        typeSpinner.setItems(Arrays.asList(getString(R.string.return_rankings), getString(R.string.handling_ranking)));
        typeSpinner.setOnItemSelectedListener(new CmsSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                rankType = position;
                // The adapter gets the same position as rankType before the reload starts.
                adapter.setType(position);
                loadRanking();
            }
        });
        ConsultRankSpinner timeSpinner = (ConsultRankSpinner) findView(R.id.consult_rank_time);
        timeSpinner.setItems(Arrays.asList(getString(R.string.consult_rank_this_month), getString(R.string.consult_rank_this_year)));
        timeSpinner.setOnItemSelectedListener(new CmsSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                timeRange = position;
                loadRanking();
            }
        });
        // rankType is still 0 here, the reply ranking, unless a spinner has already fired.
        adapter = new ConsultPublicAdapter(currentActivity, rankType);
        ((ListView) findView(R.id.consult_rank_list)).setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadRanking();
    }

    /**
     * Asks for the chosen ranking over all areas and levels.
     */
    private void loadRanking() {
        // Cancelling first means that after quick spinner changes an older answer cannot overwrite
        // the newer one.
        cancelApiRequest(rankRequest);
        loadingView.showLoading();
        // Spinner positions are sent as they are: the handling ranking for this year sends
        // rankType 1 and timeRange 1.
        rankRequest = CTMediaCloudRequest.getInstance().requestConsultRankList(rankType, 0, timeRange, 0, 0,
                ConsultPublicEntity.DataBeanX.JnstatBean.class,
                new CmsSubscriber<ConsultPublicEntity.DataBeanX.JnstatBean>(currentActivity) {
                    @Override
                    public void onSuccess(ConsultPublicEntity.DataBeanX.JnstatBean result) {
                        // Cleared before the check, so an empty answer leaves no rows from the
                        // previous choice.
                        adapter.clear();
                        if (result == null || result.getData() == null || result.getData().isEmpty()) {
                            loadingView.showNoData();
                            return;
                        }
                        adapter.addData(result.getData());
                        loadingView.hide();
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks touch loadingView and the adapter, so the request is cancelled when the
        // view goes.
        cancelApiRequest(rankRequest);
    }
}
