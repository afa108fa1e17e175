/*
 * Shows the member's answered questions in a pull-to-refresh list, paged 20 at a time.
 * afterViewInit shows the saved last-update time and calls refresh. refresh resets to page 1 and
 * either shows the login prompt or calls loadList. loadList cancels the tracked request and asks
 * for the current page; its callback replaces the rows on page 1, appends them on later pages,
 * stores nextpage and advances page. The fields page and hasNextPage carry state between these
 * calls, and finishRefresh records the time of each successful load.
 */
package com.drabetro.cloud.officialaccount.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.activity.PlatformQaDetailActivity;
import com.drabetro.cloud.officialaccount.adapter.PlatformQaAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.ctmediacloud.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's answered questions to official accounts (flag 1), or to one account when the
 * arguments carry "accountid". Without a login it asks the user to log in; refresh() loads again
 * once logged in. A tap opens the question's thread.
 */
public class PlatformQaAnswerFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private PlatformQaAdapter adapter;
    /**
     * Handed to the adapter in initView. onItemClick reads rows from this list by position.
     */
    private List<PlatformQAEntity> items;
    /**
     * Kept so loadList can cancel the previous request before sending another, and so onDestroy
     * can cancel whatever is still tracked.
     */
    private OpenCmsClient request;
    private String accountId;
    private boolean hasNextPage;
    /**
     * The next page to ask for, starting at 1. refresh and pull-down reset it to 1, and it
     * advances only after a non-null page has been shown.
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
            // Stays null when the argument is absent, and is passed to the request as null.
            accountId = arguments.getString("accountid");
        }
        items = new ArrayList<PlatformQAEntity>();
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
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new PlatformQaAdapter(currentActivity, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Defaults to 0 when nothing has been saved yet. The value is stored in seconds and turned
        // into milliseconds for the label.
        long lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_MY_ANSWER", 0L);
        refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastUpdateTime * 1000L));
        refresh();
    }

    /**
     * Loads the first page again (after a login, or after the user asked a question).
     */
    public void refresh() {
        // refresh can be called from outside before initView has built the adapter and views.
        // Returning here avoids using them while they are still null.
        if (adapter == null) {
            return;
        }
        page = 1;
        // Without a member id nothing is requested. The rows are cleared and the no-data layout
        // shows the login prompt instead.
        if (StringUtils.isEmpty(AccountUtils.getMemberId(currentActivity))) {
            adapter.clear();
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Unlike refresh, this path makes no login check of its own. loadList checks and shows the
        // prompt if needed.
        page = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // hasNextPage comes only from the last successful answer. Before any success it is false,
        // so pull-up just ends the gesture.
        if (hasNextPage) {
            loadList();
        } else {
            finishRefresh(false);
            refreshListView.setHasMoreData(false);
        }
    }

    private void loadList() {
        String memberId = AccountUtils.getMemberId(currentActivity);
        if (StringUtils.isEmpty(memberId)) {
            finishRefresh(false);
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        // Cancels the earlier request before replacing the reference, so only the newest request
        // is tracked.
        cancelApiRequest(request);
        // page is read again inside the callbacks, so its value when the answer arrives decides
        // whether rows are replaced or appended.
        request = CTMediaCloudRequest.getInstance().requestOAFaqList(accountId, memberId, null, 1, page, pageSize,
                PlatformAskBarEntity.class, new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformAskBarEntity data) {
                        finishRefresh(true);
                        List<PlatformQAEntity> entries = data == null ? null : data.getData();
                        // An empty or missing first page means there are no answered questions.
                        // The rows are cleared, the empty state is shown, and page stays at 1.
                        if (page == 1 && (entries == null || entries.isEmpty())) {
                            adapter.clear();
                            loadingView.showNoData();
                            return;
                        }
                        // A later page that comes back null leaves the rows, page and hasNextPage
                        // as they were.
                        if (entries == null) {
                            return;
                        }
                        loadingView.hide();
                        if (page == 1) {
                            adapter.setData(entries);
                        } else {
                            adapter.appendData(entries);
                        }
                        hasNextPage = data.isNextpage();
                        // page advances only here, so a failed or null load asks for the same page
                        // next time. For example, after pages 1 and 2 have loaded, page is 3.
                        page++;
                        refreshListView.setHasMoreData(hasNextPage);
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh(false);
                        // A failure on a later page keeps the rows already shown. Only a
                        // first-page failure replaces them with the retry view.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void finishRefresh(boolean success) {
        // Both completions are called because the load may have been started by either gesture.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        if (success) {
            long now = System.currentTimeMillis();
            // Saved in seconds (now / 1000), while the label is given milliseconds. afterViewInit
            // multiplies the saved value by 1000L to match.
            XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_MY_ANSWER", now / 1000);
            refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(now));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores any position that is not a valid index into items.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Intent intent = new Intent(currentActivity, PlatformQaDetailActivity.class);
        intent.putExtra("faqid", items.get(position).getFaqid());
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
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
