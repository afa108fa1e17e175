/*
 * Shows one message thread: afterViewInit and every activity result call loadQaDetail, which
 * fetches the thread by faqid, and fillQa flattens it into the list the adapter draws, with the
 * root question first and its children after it. The title's right text lets the asker send a
 * follow-up question through PlatformQaEditActivity, and fillQa shows it only under set
 * conditions. The account id and parent id from the loaded thread are what that edit screen
 * receives.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.adapter.PlatformQaAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformQADetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言详情
 *
 */

public class PlatformQaDetailActivity extends BaseActivity {
    private String faqId;
    private TitleView titleView;
    private TextView rightText;
    private LoadingView loadingView;
    private PullToRefreshListView refreshList;
    private ListView listView;
    private PlatformQaAdapter adapter;
    /**
     * Shared by reference with the adapter, so fillQa changes it in place and then notifies the
     * adapter.
     */
    private List<PlatformQAEntity> qaList;

    private String accountId;
    /**
     * Faqid of the root question, passed to the edit screen as the parent of a follow-up.
     */
    private String parentId;
    private OpenCmsClient requestClient;

    /**
     * Stays null when no account is stored, which keeps the follow-up action hidden because the
     * equals check in fillQa then fails.
     */
    private String memberId;
    private int screenWidth;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_qa_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        faqId = getIntent().getStringExtra("faqid");
        qaList = new ArrayList<>();
        AccountEntity userInfo = AccountUtils.getAccountEntity(this);
        if (userInfo != null) {
            memberId = userInfo.getMemberid();
        }
        screenWidth = ScreenUtils.getScreenWidth(this);
    }


    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.platfom_qa_detail);
        // Hidden until fillQa has checked who asked the question.
        titleView.setRightTextViewVisibility(View.INVISIBLE);
        rightText = (TextView) findView(R.id.title_right);
        rightText.setText(R.string.platfom_continue_question);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        rightText.setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadQaDetail();
            }
        });

        refreshList = (PullToRefreshListView) findView(R.id.lv_platform_qa_detail);
        // Pull-to-refresh and load-more are all turned off, so the view acts as a plain list.
        refreshList.setPullRefreshEnabled(false);
        refreshList.setScrollLoadEnabled(false);
        refreshList.setPullLoadEnabled(false);
        listView = refreshList.getRefreshableView();
        adapter = new PlatformQaAdapter(this, qaList, screenWidth);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadQaDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // Starts a follow-up question on the same account and thread, with type
                // CONTINUE_ASK.
                Intent intent = new Intent(this, PlatformQaEditActivity.class);
                intent.putExtra("accountid", accountId);
                intent.putExtra("parentid", parentId);
                intent.putExtra("type", "CONTINUE_ASK");
                startActivityForResult(intent, 0);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the thread whatever the request or result code, so replies added on the edit
        // screen appear on return.
        loadQaDetail();
    }

    private void loadQaDetail() {
        // Ignores calls while a load is already showing, which also covers retry taps.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        requestClient = CTMediaCloudRequest.getInstance().requestOAFaqDetail(faqId, PlatformQADetailEntity.class, new CmsSubscriber<PlatformQADetailEntity>(this) {
            @Override
            public void onSuccess(PlatformQADetailEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onFailure(String msg) {
                loadingView.showLoadFailed();
            }

            public void handleEntity(PlatformQADetailEntity entity) {
                // A null response shows the no-data state; otherwise the overlay is hidden before
                // the list is filled.
                if (entity == null) {
                    loadingView.showNoData();
                } else {
                    loadingView.hide();
                    fillQa(entity.getData());
                }
            }
        });
    }

    private void fillQa(PlatformQAEntity entity) {
        // A null thread leaves the list, the ids and the title action as they were.
        if (entity != null) {
            qaList.clear();
            accountId = entity.getAccountId();
            parentId = entity.getFaqid();
            qaList.add(entity);
            if (entity.getChildren() != null) {
                qaList.addAll(entity.getChildren());
            }
            adapter.notifyDataSetChanged();
            // The follow-up action is shown only when the signed-in member asked the root question
            // and it already has an answer.
            if (entity.getMemberId() != null && entity.getMemberId().equals(memberId) && entity.isHasAnswer()) {
                titleView.setRightTextViewVisibility(View.VISIBLE);
            } else {
                titleView.setRightTextViewVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(requestClient);
    }
}
