/*
 * Loads the answered questions page by page into a pull-to-refresh list. refresh() and the retry
 * on the failed view start again from page 1 behind the loading view, a pull down reloads page 1
 * without it, and scrolling to the end asks for the next page while the last response said there
 * is one. Every load goes through loadList, which stops at the login prompt when the member's own
 * questions are wanted but there is no member id. Its callback keeps page pointing at the next
 * page to fetch. The fields request, page and hasNextPage are shared by these paths.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.politicalofficialaccount.adapter.PoaAskBarAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Answered questions to government accounts, each with its first answer and a link to the whole
 * exchange. By default the member's own (flag 1, a login is needed); with the argument "mine"
 * false, everyone's questions to the account of "accountid" (flag 0). "accountid" 0 or absent
 * means all accounts.
 */
public class POAQaAnswerFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private PoaAskBarAdapter adapter;
    private List<POAItemEntity> items;
    private OpenCmsClient request;
    /**
     * 0 when the argument is absent, since getInt without a default returns 0.
     */
    private int accountId;
    private boolean mine = true;
    /**
     * Taken from the last response's isNextpage, so it stays false until a page has arrived and a
     * scroll before that only ends the footer.
     */
    private boolean hasNextPage;
    /**
     * The next page to request: reset to 1 by a refresh and raised by one after each page that
     * loads.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            accountId = arguments.getInt("accountid");
            mine = arguments.getBoolean("mine", true);
        }
        items = new ArrayList<POAItemEntity>();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                refresh();
            }
        });
        refreshListView = (PullToRefreshListView) findView(R.id.lv_platform_my_answer);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        // Loading more is triggered by scrolling, not by pulling up.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        adapter = new PoaAskBarAdapter(currentActivity, items);
        refreshListView.getRefreshableView().setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        refresh();
    }

    /**
     * Loads the first page again (after a login, or after the user asked a question).
     */
    public void refresh() {
        // The adapter is created in initView, so a call from outside before the view exists does
        // nothing.
        if (adapter == null) {
            return;
        }
        page = 1;
        // Own questions need a member id: without one the list is emptied, the login prompt is
        // shown and no request is made.
        if (mine && StringUtils.isEmpty(AccountUtils.getMemberId(currentActivity))) {
            adapter.clearItems();
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Unlike refresh(), this neither shows the loading view nor checks the login here;
        // loadList does the check.
        page = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (hasNextPage) {
            loadList();
        } else {
            // There is no further page, so the footer is set to no more data instead of sending a
            // request.
            finishRefresh();
            refreshListView.setHasMoreData(false);
        }
    }

    private void loadList() {
        String memberId = AccountUtils.getMemberId(currentActivity);
        // Checked again here because a pull down and a load more come straight to this method,
        // without passing through refresh().
        if (mine && StringUtils.isEmpty(memberId)) {
            finishRefresh();
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        // The running request is handed to cancelApiRequest before the field is replaced by the
        // new one.
        cancelApiRequest(request);
        // The member id goes in the second argument with flag 1 for own questions, or in the third
        // with flag 0 for everyone's. For example, with mine false, accountId 7 and page 2 the
        // call gets 7, null, memberId, 0, 2, 20.
        request = CTMediaCloudRequest.getInstance().requestPOAFaqList(accountId, mine ? memberId : null, mine ? null : memberId,
                mine ? 1 : 0, page, pageSize, POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity data) {
                        finishRefresh();
                        List<POAItemEntity> entries = data == null ? null : data.getData();
                        // An empty or missing first page clears the list and shows the no-data
                        // layout; on a later page the rows already shown stay.
                        if (page == 1 && (entries == null || entries.isEmpty())) {
                            adapter.clearItems();
                            loadingView.showNoData();
                            return;
                        }
                        // Only reached for null data after page 1: loading more stops and page is
                        // not raised.
                        if (data == null) {
                            hasNextPage = false;
                            refreshListView.setHasMoreData(false);
                            return;
                        }
                        loadingView.hide();
                        // Page 1 replaces the rows, so a pull down does not duplicate them; later
                        // pages are appended.
                        if (page == 1) {
                            adapter.setItems(entries);
                        } else {
                            adapter.addItems(entries);
                        }
                        hasNextPage = data.isNextpage();
                        // Example: a first load with isNextpage true moves page to 2, so the next
                        // scroll fetches page 2 and appends it.
                        page++;
                        refreshListView.setHasMoreData(hasNextPage);
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh();
                        // Only a failed first page shows the failed layout, whose retry calls
                        // refresh(). A failed later page keeps its number, so the next scroll asks
                        // for it again.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Ends both pull states, whichever of them started the load.
     */
    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }
}
