/*
 * Shows a paged, pull-to-refresh list of consultation messages for one department group, whose id,
 * name, category and type arrive as intent extras. initView wires the views and starts the first
 * load of page 1. loadData requests 15 items per page and either replaces the adapter contents
 * (refresh) or appends to them (load more), while nextPage and hasNextPage carry the paging state
 * between pull gestures. handleResult and saveRefreshTime run on every successful response to
 * close the refresh indicators and record the update time. Tapping a row opens its detail screen,
 * and asking a question first requires a login check.
 */
package com.drabetro.cloud.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.drabetro.cloud.adapters.DepartmentConsultAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

/**
 * 部门留言列表界面
 */
public class DepartmentConsultPoliticsActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBases.OnRefreshListener<ListView> {

    private LoadingView loadingView;
    private PullToRefreshListView pullListView;
    /**
     * Page number the next pull-up should request. It stays 0 until a load succeeds with data,
     * which tells onPullUpToRefresh to restart from page 1 instead.
     */
    private int nextPage;
    /**
     * Copied from the server's nextpage flag on each successful load that has data; false stops
     * further pull-up requests.
     */
    private boolean hasNextPage;
    /**
     * Seconds since the epoch of the last successful response, also persisted by saveRefreshTime.
     */
    private long lastUpdateTime;

    private String groupId;
    private String groupName;
    private String categoryId;
    private String categoryName;
    /**
     * Defaults to 1 when the extra is absent, and is forwarded unchanged to the question editor.
     */
    private int groupType = 1;
    private DepartmentConsultAdapter consultAdapter;

    @Override
    protected void initData(Bundle bundle) {
        // initData runs before initView, where groupName becomes the title; a missing extra leaves
        // the field null.
        groupId = getIntent().getStringExtra("groupid");
        groupName = getIntent().getStringExtra("name");
        categoryId = getIntent().getStringExtra("categoryid");
        categoryName = getIntent().getStringExtra("category_name");
        groupType = getIntent().getIntExtra("group_type", 1);
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarColor(activity, Color.WHITE, true);
        RelativeLayout title_layout = (RelativeLayout) findView(R.id.title_layout);
        title_layout.setBackgroundColor(Color.WHITE);
        TextView indicatorright = (TextView) findView(R.id.tx_indicatorright);
        TextView indicatorcentra = (TextView) findView(R.id.tx_indicatorcentra);
        indicatorcentra.setText(groupName);
        indicatorcentra.setTextColor(Color.BLACK);
        BgTool.setTextColorAndIcon(activity, indicatorright, R.string.text_icon_back, R.color.color_000000, true);
        indicatorright.setOnClickListener(this);
        findView(R.id.tv_my_question).setOnClickListener(this);
        findView(R.id.tv_department_list).setOnClickListener(this);
        pullListView = (PullToRefreshListView) findView(R.id.listView);
        loadingView = (LoadingView) findView(R.id.loading_view);
        // Retrying after a failure always restarts from page 1 as a refresh and replaces the
        // current list.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                loadData(true, 1);
            }
        });
        // Pull-up is the only way to load more pages, because reaching the end by scrolling does
        // not trigger a load.
        pullListView.setPullLoadEnabled(true);
        pullListView.setScrollLoadEnabled(false);
        pullListView.setOnRefreshListener(this);
        pullListView.setOnRefreshListener(this);


        consultAdapter = new DepartmentConsultAdapter(activity);
        pullListView.getRefreshableView().setAdapter(consultAdapter);
        pullListView.getRefreshableView().setOnItemClickListener(this);

        // On the first load, the loading view covers the list until loadData's callback hides it
        // or shows the empty or failed state.
        loadingView.showLoading();
        loadData(true, 1);
    }


    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_departmen_consult_politics;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tx_indicatorright:
                finishActi(activity, 1);
                break;

            // Forwards the same five extras this screen received, so the editor targets the same
            // group and category; nothing starts if checkLogin fails.
            case R.id.tv_my_question:  //我要提问
                if (checkLogin()) {
                    intent.setClass(activity, ConsultPoliticsEditActivity.class);
                    intent.putExtra("groupid", groupId);
                    intent.putExtra("group_type", groupType);
                    intent.putExtra("categoryid", categoryId);
                    intent.putExtra("name", groupName);
                    intent.putExtra("category_name", categoryName);
                    startActivity(intent);
                }
                break;

            case R.id.tv_department_list:
                intent.setClass(activity, DepartmentListActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * Returns true only when a stored account with a non-empty member id exists. Otherwise it
     * shows a dialog whose positive button opens login with the MYCONSULT type, and it returns
     * false, so callers must stop and let the user tap again after logging in.
     */
    protected boolean checkLogin() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            Dialog dialog = DialogUtils.getInstance(activity).createAlertDialog(null, getString(R.string.please_login), getString(R.string.login), null,
                    new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View positiveView) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(activity, LoginType.MYCONSULT);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View negativeView) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
            return false;
        }
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Pulling down always reloads from page 1 and replaces the list.
        loadData(true, 1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // There are three cases. If nextPage is above 1 and more pages exist, it loads nextPage:
        // after page 1 succeeds nextPage is 2, then 3. If no more pages exist, it closes the
        // indicators here, because no request will do it, and shows a data-is-over toast. If
        // nextPage is 0 or 1, no page has loaded yet, so a full refresh from page 1 runs.
        if (nextPage > 1) {
            if (hasNextPage) {
                loadData(false, nextPage);
            } else {
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
                pullListView.setHasMoreData(false);
                ToastUtils.show(activity, activity.getString(R.string.dataisover));
            }
        } else {
            loadData(true, 1);
        }
    }

    private void loadData(final boolean isRefresh, final int page) {
        // Each request asks for 15 items of the given page for groupId.
        final int pagesize = 15;
        CTMediaCloudRequest.getInstance().requestDepartmentConsultList(pagesize, page, 1, groupId,
                NewsBrokeItemEntity.class, new CmsSubscriber<NewsBrokeItemEntity>(activity) {
                    @Override
                    public void onSuccess(NewsBrokeItemEntity newsBrokeEntity) {
                        // handleResult runs first on every success, so the indicators close and
                        // the time is saved before the list changes.
                        handleResult(newsBrokeEntity);
                        // On a refresh, data replaces the adapter contents; on a load-more, data
                        // is appended. In both cases nextPage becomes page + 1 only when data is
                        // present, so an empty load-more keeps the same page for the next pull.
                        if (isRefresh) {
                            if (newsBrokeEntity.getData() != null) {
                                loadingView.hide();
                                hasNextPage = newsBrokeEntity.isNextpage();
                                nextPage = page + 1;
                                consultAdapter.clear();
                                consultAdapter.addAll(newsBrokeEntity.getData());
                            } else {
                                // An empty refresh shows the no-data state but leaves the previous
                                // adapter contents and the paging fields untouched.
                                loadingView.showNoData();
                            }
                        } else {
                            if (newsBrokeEntity.getData() != null) {
                                loadingView.hide();
                                hasNextPage = newsBrokeEntity.isNextpage();
                                nextPage = page + 1;
                                consultAdapter.addAll(newsBrokeEntity.getData());
                            } else {
                                loadingView.hide();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A failure closes both indicators and switches to the failed state, whose
                        // retry reloads page 1 even when the failed call was a load-more.
                        pullListView.onPullDownRefreshComplete();
                        pullListView.onPullUpRefreshComplete();
                        loadingView.showLoadFailed();
                    }
                });
    }

    /**
     * Closes both indicators and disables further pull-up when the response reports no next page.
     * It never sets more-data back to true itself.
     */
    private void handleResult(NewsBrokeItemEntity newsBrokeEntity) {
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
        if (newsBrokeEntity != null) {
            if (!newsBrokeEntity.isNextpage()) {
                pullListView.setHasMoreData(false);
            }
        }
        saveRefreshTime();
    }

    private void saveRefreshTime() {
        // The label and the stored value come from two separate clock reads. The stored value is
        // whole seconds, so 12345678 ms becomes 12345.
        String lastLabel = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(activity).saveKey("MYCONSULT", lastUpdateTime);
        pullListView.setLastUpdatedLabel(lastLabel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly, and only the cid is passed, under the
        // contentid key, to the detail screen.
        NewBrokeItem newsBrokeItem = consultAdapter.getList().get(position);
        Intent intent = new Intent();
        intent.setClass(activity, ConsultDetailActivity.class);
        intent.putExtra("contentid", newsBrokeItem.getCid());
        startActivity(intent);
    }

}
