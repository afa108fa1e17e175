/*
 * Shows one account's question-and-answer list under an account header, in a pull-to-refresh
 * ListView. afterViewInit restores the stored refresh label and starts a pull refresh. Each
 * pull-down reloads page 1 and each pull-up loads the next page while the server reports one. A
 * response binds the header on page 1, replaces or appends rows after markOwnAnswers, and then
 * advances page. Successful loads store the refresh time in seconds under "PLATFORM_QA_HOME" and
 * show it as the list label.
 */
package com.drabetro.cloud.officialaccount.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.adapter.PlatformQaAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
import com.drabetro.cloud.officialaccount.views.OfficialAccountView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 媒体号主页问答列表
 */
public class PlatformHomeQaFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBases.OnRefreshListener<ListView> {
    private LoadingView loadingView;
     private PullToRefreshListView listView;
    private ListView contentList;
    private PlatformQaAdapter adapter;
    /**
     * Raw list handed to the adapter's constructor. Rows are later changed through adapter calls.
     */
    private List items;
    /**
     * Held in seconds since the epoch and multiplied by 1000 when formatted as a label.
     */
    private long lastUpdateTime;
    private boolean hasNextPage;

    private OpenCmsClient request;

    private String accountId;
    private String memberId;
    private OfficialAccountView headerView;
    private int page = 1;
    private int pageSize = 20;
    /**
     * Set by loadAccountInfo in initData. markOwnAnswers then reassigns it for every entry, so
     * after a page it reflects the last entry processed.
     */
    private boolean loggedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_my_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loggedIn = loadAccountInfo();
        // The argument key here is all lowercase, "accountid".
        accountId = getArguments().getString("accountid");
        items = new ArrayList();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry replays the pull-down refresh rather than calling loadQaList directly.
                listView.doPullRefreshing(true, 50L);
            }
        });
        listView = (PullToRefreshListView) findView(R.id.lv_platform_my_answer);
        listView.setPullRefreshEnabled(true);
        listView.setOnRefreshListener(this);
        listView.setScrollLoadEnabled(true);
        listView.setPullLoadEnabled(false);
        contentList = listView.getRefreshableView();
        headerView = new OfficialAccountView(currentActivity);
        // The header stays hidden until showQaList receives the first non-null response.
        headerView.setVisibility(View.GONE);
            contentList.addHeaderView(headerView);
        adapter = new PlatformQaAdapter(currentActivity, items);
        contentList.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void afterViewInit() {
        // Defaults to 0 when no refresh time was ever saved.
        lastUpdateTime = XmlUtils.getInstance(currentActivity).getKeyLongValue("PLATFORM_QA_HOME", 0L);
        if (listView != null) {
            // Stored seconds become milliseconds for the formatter, so 1000 becomes 1000000.
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000L);
            listView.setLastUpdatedLabel(label);
        }
        // The initial load goes through the same pull refresh as a user gesture.
        listView.doPullRefreshing(true, 50L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // A pull-down always reloads from the first page, with the member who is logged in now.
        page = 1;
        // The result is ignored. memberId changes only when an account with a member id exists,
        // and otherwise keeps its earlier value.
        loadAccountInfo();
        loadQaList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With no next page, both indicators are closed here because no request callback will run
        // to do it.
        if (hasNextPage) {
            loadQaList();
        } else {
            listView.onPullDownRefreshComplete();
            listView.onPullUpRefreshComplete();
            listView.setHasMoreData(false);
        }
    }

    private void loadQaList() {
        // The loading view is hidden before each request. Only page-1 failures bring it back.
        loadingView.setVisibility(View.GONE);
        request = CTMediaCloudRequest.getInstance().requestOAFaqList(accountId, null, AccountUtils.getMemberId(currentActivity),
                0, page, pageSize, PlatformAskBarEntity.class,
                new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformAskBarEntity data) {
                        // The refresh time is saved on any success callback, including one
                        // carrying null data.
                        finishRefresh(true);
                        // Only a null response shows no data. An empty entry list still reaches
                        // showQaList and updatePaging.
                        if (data == null) {
                            loadingView.showNoData();
                            return;
                        }
                        loadingView.hide();
                        showQaList(data);
                        // page advances after every non-null response, even one with no entries.
                        updatePaging(data);
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh(false);
                        // A failure on a later page leaves the list as it was and only stops the
                        // indicators.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void showQaList(PlatformAskBarEntity entity) {
        if (entity != null) {
            ArrayList<PlatformQAEntity> entries = entity.getData();
            // The header becomes visible for any non-null response, not only page 1.
            headerView.setVisibility(View.VISIBLE);
            if (page == 1) {
                // Account details are bound to the header only for the first page.
                PlatformDetailEntity account = entity.getAccount();
                headerView.bindData(account, true, accountId);
                // On page 1, a null or empty entry list leaves the previous rows in place.
                if (entries != null && entries.size() > 0) {
                    adapter.clear();
                    adapter.setData(markOwnAnswers(entries));
                }
            } else if (entries != null) {
                adapter.appendData(markOwnAnswers(entries));
            }
        }
    }

    /**
     * Keeps hasAnswer true only for entries whose member id equals the current memberId. For
     * example, with memberId "7", an entry from member "7" keeps true and one from "8" becomes
     * false. Each entry must carry a member id, since equals is called on it.
     */
    private ArrayList<PlatformQAEntity> markOwnAnswers(ArrayList<PlatformQAEntity> entries) {
        for (int i = 0; i < entries.size(); i++) {
            PlatformQAEntity entity = entries.get(i);
            if (entity.getMemberId().equals(memberId)) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }
            entity.setHasAnswer(entity.isHasAnswer() && loggedIn);
            entries.set(i, entity);
        }
        return entries;
    }

    private void updatePaging(PlatformAskBarEntity entity) {
        // Paging follows the server flag, and setHasMoreData(false) stops further load-more
        // triggers once the last page is reached.
        hasNextPage = entity.isNextpage();
        page++;
        if (!hasNextPage) {
            listView.setHasMoreData(false);
        }
    }

    private void finishRefresh(boolean success) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (success) {
            // The refresh time is saved only when the request succeeded.
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Seconds are stored so that afterViewInit can multiply by 1000 on the next start.
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_QA_HOME", lastUpdateTime);
        listView.setLastUpdatedLabel(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private boolean loadAccountInfo() {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        // Returns false and leaves memberId unchanged when there is no account or its member id is
        // empty.
        if (account == null || StringUtils.isEmpty(account.getMemberid()))
            return false;
        memberId = account.getMemberid();
        return true;
    }
}
