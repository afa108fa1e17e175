/*
 * Shows the member's own consultation items of one type, given by the "type" argument, loaded page
 * by page into a RecyclerView inside a SmartRefreshLayout. initData reads the type and account and
 * asks ConsultMessageHelper for start data, which reaches the adapter whenever it arrives.
 * initView wires the adapter, the refresh and load-more listener and row clicks, and afterViewInit
 * starts an automatic refresh. page, noMoreData and list are shared between the listener and
 * loadData's callbacks. A refresh resets them, load-more advances page, and each response either
 * replaces or extends list.
 */
package com.drabetro.cloud.consult.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.helper.ConsultMessageHelper;
import com.drabetro.cloud.consult.adapter.MyConsultPoliticsInfoAdapter;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultDetailEntity;
import com.drabetro.cloud.entities.ConsultMyQuestionDataEntity;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问政---按类型分页加载的资讯列表
 */
public class MyConsultPoliticsInfoFragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smart_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    Unbinder unbinder;
    /**
     * Pages count from 0. When page equals startPage, a response replaces the list instead of
     * extending it.
     */
    private final int startPage = 0;
    private int page = 0;
    /**
     * Set from the last response's next-page flag. While it is true, loadData only shows a toast
     * and ends the animation.
     */
    private boolean noMoreData = false;
    private int pageSize = 15;
    private String type;
    private AccountEntity account;
    private MyConsultPoliticsInfoAdapter adapter;
    private List<ConsultDetailEntity> list = new ArrayList<>();
    private ConsultStartDataEntity startData;

    @Override
    protected void initData(Bundle savedInstanceState) {
        type = getArguments().getString("type");
        account = AccountUtils.getAccountEntity(currentActivity);
        // The start data may come before or after initView builds the adapter. If it comes before,
        // initView passes it in; if after, the adapter is updated and redrawn here.
        ConsultMessageHelper.requestStartData(currentActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages whose what equals 1024 are read as carrying the start data.
                if (msg.what == 1024) {
                    startData = (ConsultStartDataEntity) msg.obj;
                    if (adapter != null) {
                        adapter.setStartData(startData);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View contentView) {
        unbinder = ButterKnife.bind(this, contentView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(manager);
        adapter = new MyConsultPoliticsInfoAdapter(currentActivity, list);
        // startData is still null here if the helper has not answered yet.
        adapter.setStartData(startData);
        recyclerview.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // onRefresh restarts from the first page; onLoadMore raises page and appends the
                // next one.
                resetAndLoad();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 0 loads, load-more requests page 1 with pageSize 15. If
                // that fails, onFailure steps page back to 0, so the next attempt asks for page 1
                // again.
                page++;
                loadData();
            }
        });
        adapter.setItemClickListener(new MyConsultPoliticsInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(currentActivity, ConsultDetailActivity.class);
                intent.putExtra("contentid", list.get(position).getCid());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterViewInit() {
        smartRefreshLayout.autoRefresh();
    }

    private void resetAndLoad() {
        // Resetting noMoreData lets a refresh load even after an earlier response reported the end
        // of the list.
        page = startPage;
        noMoreData = false;
        loadData();
    }

    public void finishLoading() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    private void loadData() {
        if (noMoreData) {
            showToast("已经加载全部数据");
            finishLoading();
            return;
        }
        // account is used without a null check, so this needs a logged-in member.
        CTMediaCloudRequest.getInstance().requestMyConsultPolitics(account.getMemberid(), type, pageSize, page, ConsultMyQuestionDataEntity.class,
                new CmsSubscriber<ConsultMyQuestionDataEntity>(currentActivity) {

                    @Override
                    public void onSuccess(ConsultMyQuestionDataEntity consultMyAttentionDataEntity) {
                        finishLoading();
                        // For example, if isNextpage is false, noMoreData becomes true and the
                        // next load-more stops before sending a request.
                        noMoreData = !consultMyAttentionDataEntity.isNextpage();
                        // Clearing only for the first page makes a refresh replace the list and a
                        // load-more append to it.
                        if (page == startPage) {
                            list.clear();
                        }
                        if (consultMyAttentionDataEntity.getData() != null && consultMyAttentionDataEntity.getData().size() > 0) {
                            List<ConsultDetailEntity> data = consultMyAttentionDataEntity.getData();
                            list.addAll(data);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String msg) {
                        finishLoading();
                        // A failed first page empties the list. A failed later page keeps the
                        // shown rows and rolls page back.
                        if (page == startPage) {
                            list.clear();
                        } else {
                            page--;
                        }
                        ToastUtils.show(currentActivity, msg);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips unbinding when initView never bound anything or returned ButterKnife's no-op
        // binder.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_consult_politics_info;
    }

    @Override
    public void onClick(View v) {

    }

}
