/*
 * Shows one Q&A entry for a political account. It loads the entry by the "faqid" extra, passes the
 * question to POAQuestionView and puts the answers into the list that POAAnswerAdapter shows.
 * LoadingView handles the loading, empty and retry states, any activity result triggers a reload,
 * and onDestroy cancels the request.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAAnswerAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAQADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAQuestionView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class POAQaDetailActivity extends BaseActivity {

    private TitleView titleView;
    private LoadingView loadingView;
    private ListView listView;
    private POAQuestionView questionView;
    private PullToRefreshListView pullListView;

    private int faqId;
    private POAAnswerAdapter adapter;
    private List<POAAnswerEntity> answers;
    private OpenCmsClient detailRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_poa_qa_detail;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Falls back to 0 when the extra is missing, and the request is still sent with that id.
        faqId = getIntent().getIntExtra("faqid", 0);
        // Created before initView gives it to the adapter. showDetail changes this same list in
        // place so the adapter sees the new answers.
        answers = new ArrayList<>();
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.platfom_qa_detail);
        titleView.setRightTextViewVisibility(View.INVISIBLE);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadDetail();
            }
        });
        questionView = findView(R.id.poa_question_view);
        pullListView = findView(R.id.lv_platform_qa_detail);
        // Pull-to-refresh and load-more are turned off, so the view acts as a plain list.
        pullListView.setPullRefreshEnabled(false);
        pullListView.setScrollLoadEnabled(false);
        pullListView.setPullLoadEnabled(false);
        listView = pullListView.getRefreshableView();

        adapter = new POAAnswerAdapter(this, answers);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tx_indicatorright) {
            finishActi(POAQaDetailActivity.this, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity reloads the entry whatever its codes, unless a load is already
        // running.
        loadDetail();
    }

    private void loadDetail() {
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        detailRequest = CTMediaCloudRequest.getInstance().requestPOAFaqDetail(faqId, POAQADetailEntity.class, new CmsSubscriber<POAQADetailEntity>(this) {

            @Override
            public void onSuccess(POAQADetailEntity entity) {
                handleEntity(entity);
            }

            private void handleEntity(POAQADetailEntity entity) {
                // A null response or a response without data shows the empty state. Otherwise the
                // overlay is hidden before the content is filled in.
                if (entity == null || entity.getData() == null) {
                    loadingView.showNoData();
                } else {
                    loadingView.hide();
                    showDetail(entity.getData());
                }
            }

            @Override
            public void onFailure(String code) {
                loadingView.showLoadFailed();
            }
        });
    }

    private void showDetail(POAItemEntity data) {
        if (data != null) {
            questionView.setData(data);
            // Clearing first means a reload replaces the answers instead of appending them.
            answers.clear();
            answers.addAll(data.getAnswers());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(detailRequest);
    }
}
