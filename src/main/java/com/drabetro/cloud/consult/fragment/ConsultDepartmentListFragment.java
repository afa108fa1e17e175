/*
 * Lists one department's consultation items with server-side paging and three reply-status
 * filters. initData reads departmentBean and group_type from the arguments. initView binds the
 * views and hooks up the SmartRefreshLayout: pull-to-refresh calls resetAndLoad, and load-more
 * increments page and calls loadData. afterViewInit starts the first load with autoRefresh.
 * loadingProgress visibility doubles as the in-flight flag: loadData skips while it is visible,
 * and both callbacks hide it. The filter tabs set departmentType to "all", "done" or "wait",
 * restyle themselves and reload from page 0.
 */
package com.drabetro.cloud.consult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drabetro.cloud.activities.ConsultPoliticsEditActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.consult.adapter.ConsultPoliticsListAdapter;
import com.drabetro.cloud.consult.entity.DepartmentBean;
import com.drabetro.cloud.consult.entity.LatestConsultPoliticsBean;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultDepartmentEntity;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政列表
 */

public class ConsultDepartmentListFragment extends BaseFragment {
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.tv_replied)
    TextView tvReplied;
    @BindView(R.id.view_replied)
    View viewReplied;
    @BindView(R.id.ll_replied)
    LinearLayout llReplied;
    @BindView(R.id.tv_wait_to_reply)
    TextView tvWaitToReply;
    @BindView(R.id.view_wait_to_reply)
    View viewWaitToReply;
    @BindView(R.id.ll_wait_to_reply)
    LinearLayout llWaitToReply;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.smart_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.tv_commit_question)
    TextView tvCommitQuestion;

    private DepartmentBean departmentBean;
    /**
     * Defaults to 1 when the argument is absent; it is only forwarded to the editor.
     */
    private int groupType;
    private ConsultPoliticsListAdapter adapter;
    /**
     * Reply-status filter sent with each request; only the filter tabs change it.
     */
    private String departmentType;
    Unbinder unbinder;
    /**
     * The page at which a response replaces dataList instead of appending to it.
     */
    private final int startPage = 0;
    private int page = 0;
    /**
     * Mirrors the server's nextpage flag. While it is true, loadData only shows a toast and stops
     * the refresh spinners.
     */
    private boolean noMoreData = false;
    private int pageSize = 15;
    /**
     * Latest request handle, kept so resetAndLoad and onDestroyView can cancel it.
     */
    private OpenCmsClient apiRequest;

    /**
     * The same list instance is given to the adapter and indexed by item clicks, so adapter
     * positions map straight onto it.
     */
    private List<LatestConsultPoliticsBean> dataList = new ArrayList<>();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initData(Bundle bundle) {
        departmentType = "all";
        Bundle data = getArguments();
        // departmentBean supplies the id for every request and the fields sent to the editor.
        departmentBean = (DepartmentBean) data.getSerializable("departmentBean");
        groupType = data.getInt("group_type", 1);
    }

    @Override
    protected void initView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ConsultPoliticsListAdapter(currentActivity, dataList);
        recyclerView.setAdapter(adapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                resetAndLoad();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While a load is running, the gesture is ended without incrementing page, so no
                // page is skipped.
                if (loadingProgress.getVisibility() == View.VISIBLE) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // page moves forward before the request. onFailure moves it back, so a failed page
                // 2 returns page to 1 and the next load-more retries page 2.
                page++;
                loadData();
            }
        });
        adapter.setItemClickListener(new ConsultPoliticsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                intent.setClass(currentActivity, ConsultDetailActivity.class);
                // position indexes dataList, the list the adapter displays.
                intent.putExtra("contentid", dataList.get(position).cid);
                startActivity(intent);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_consult_department_list;
    }

    @Override
    protected void afterViewInit() {
        smartRefreshLayout.autoRefresh();
    }

    private void resetAndLoad() {
        // Cancelling the pending call and hiding the progress bar clears loadData's in-flight
        // guard, so the fresh page-0 request is not blocked.
        if (apiRequest != null) {
            cancelApiRequest(apiRequest);
        }
        loadingProgress.setVisibility(View.GONE);
        page = 0;
        noMoreData = false;
        loadData();
    }

    public void finishRefreshing() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    private void loadData() {
        if (loadingProgress.getVisibility() == View.VISIBLE) {
            return;
        }
        // Example: after a response with nextpage false, the next load-more shows this toast and
        // closes the footer without a request.
        if (noMoreData) {
            showToast("已经加载全部数据");
            finishRefreshing();
            return;
        }
        loadingProgress.setVisibility(View.VISIBLE);
        apiRequest = CTMediaCloudRequest.getInstance().requestConsultDepartmentList(
                page, pageSize, departmentBean.id, departmentType, ConsultDepartmentEntity.class,
                new CmsSubscriber<ConsultDepartmentEntity>(currentActivity) {
                    @Override
                    public void onSuccess(ConsultDepartmentEntity consultPoliticEntity) {
                        finishRefreshing();
                        // Set before any other handling, so the very next load-more already knows
                        // whether more pages exist.
                        noMoreData = !consultPoliticEntity.nextpage;
                        // A page-0 response replaces the list and later pages append, so a refresh
                        // does not duplicate items.
                        if (page == startPage) {
                            dataList.clear();
                        }
                        loadingProgress.setVisibility(View.GONE);
                        // Null or empty data keeps the current items, but the adapter is still
                        // refreshed.
                        if (consultPoliticEntity.data != null && consultPoliticEntity.data.size() > 0) {
                            List<LatestConsultPoliticsBean> list = consultPoliticEntity.data;
                            dataList.addAll(list);
                        }
                        adapter.setItems(dataList);
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefreshing();
                        // A failed first page leaves the list empty. A failed later page keeps the
                        // loaded items and undoes the page increment.
                        if (page == startPage) {
                            dataList.clear();
                        } else {
                            page--;
                        }
                        loadingProgress.setVisibility(View.GONE);
                        ToastUtils.show(currentActivity, message);
                        adapter.setItems(dataList);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        // Cancels any pending request so its callbacks do not touch views that were just unbound.
        cancelApiRequest(apiRequest);
    }

    @OnClick({R.id.ll_all, R.id.ll_replied, R.id.ll_wait_to_reply, R.id.tv_commit_question})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                departmentType = "all";
                updateTabs();
                break;
            case R.id.ll_replied:
                departmentType = "done";
                updateTabs();
                break;
            case R.id.ll_wait_to_reply:
                departmentType = "wait";
                updateTabs();
                break;
            // The editor opens only for a logged-in member and gets the department's identity and
            // area.
            case R.id.tv_commit_question:
                if (checkLogin()) {
                    Intent intent = new Intent(currentActivity, ConsultPoliticsEditActivity.class);
                    // Concatenating with "" turns the ids into Strings, so the editor has to read
                    // them as string extras.
                    intent.putExtra("groupid", "" + departmentBean.id);
                    intent.putExtra("group_type", groupType);
                    intent.putExtra("categoryid", "" + departmentBean.categoryid);
                    intent.putExtra("name", departmentBean.name);
                    intent.putExtra("category_name", departmentBean.catname);
                    intent.putExtra("area", departmentBean.area);
                    intent.putExtra("areaName", departmentBean.areaName);
                    intent.putExtra("isFromDepartment", true);
                    startActivity(intent);
                }
                break;
        }
    }

    private void updateTabs() {
        // The selected tab gets color_333333 at DIMEN_18DP and the others color_666666 at
        // DIMEN_15DP. Only the selected tab's underline is VISIBLE; INVISIBLE keeps the layout
        // space of the others.
        tvAll.setTextColor(currentActivity.getResources().getColor(TextUtils.equals(departmentType, "all") ? R.color.color_333333 : R.color.color_666666));
        tvAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentActivity.getResources().getDimensionPixelSize(TextUtils.equals(departmentType, "all") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewAll.setVisibility(TextUtils.equals(departmentType, "all") ? View.VISIBLE : View.INVISIBLE);

        tvReplied.setTextColor(currentActivity.getResources().getColor(TextUtils.equals(departmentType, "done") ? R.color.color_333333 : R.color.color_666666));
        tvReplied.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentActivity.getResources().getDimensionPixelSize(TextUtils.equals(departmentType, "done") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewReplied.setVisibility(TextUtils.equals(departmentType, "done") ? View.VISIBLE : View.INVISIBLE);

        tvWaitToReply.setTextColor(currentActivity.getResources().getColor(TextUtils.equals(departmentType, "wait") ? R.color.color_333333 : R.color.color_666666));
        tvWaitToReply.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentActivity.getResources().getDimensionPixelSize(TextUtils.equals(departmentType, "wait") ? R.dimen.DIMEN_18DP : R.dimen.DIMEN_15DP));
        viewWaitToReply.setVisibility(TextUtils.equals(departmentType, "wait") ? View.VISIBLE : View.INVISIBLE);
        // Every tab tap reloads from page 0, even a tap on the tab that is already selected.
        resetAndLoad();
    }

    protected boolean checkLogin() {
        // A missing account or an empty member id shows a login prompt that opens login with
        // LoginType.MYCONSULT and returns false. The account stays local because nothing else in
        // this class reads it.
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if ((accountEntity == null) || (StringUtils.isEmpty(accountEntity.getMemberid()))) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null,
                    getString(R.string.please_login), getString(R.string.login), null,
                    new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            //登录
                            ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCONSULT);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
            return false;
        }
        return true;
    }
}
