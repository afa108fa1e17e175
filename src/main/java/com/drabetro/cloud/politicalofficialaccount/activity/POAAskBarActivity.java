/*
 * Shows a paged list of government Q&A items loaded through requestPOAFaqList. Pulling down
 * reloads page 1, and loading more fetches the next page. pageIndex and hasNextPage carry the
 * paging state: page 1 replaces the adapter contents and jumps to the item whose faqid matches the
 * "faqid" intent extra, while later pages are appended. The title's right button opens
 * POAMyQaActivity when an account is logged in and otherwise shows a login dialog. A successful
 * POAMYQA login, delivered over EventBus, opens that same screen. The time of the last successful
 * load is saved in seconds under "PLATFORM_QA" and shown as the refresh label.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.adapter.PoaAskBarAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/** 问政问答列表界面 */
public class POAAskBarActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView> {

    private TitleView titleView;
    private TextView rightTitleView;
    private LoadingView loadingView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private PoaAskBarAdapter adapter;
    /**
     * Handed to the adapter when it is built; later loads change the contents through the
     * adapter's methods.
     */
    private List items;
    private boolean hasNextPage;
    /**
     * Page numbers start at 1; a pull-down resets this to 1 and updatePaging raises it after each
     * non-null response.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Stored in seconds, so it is multiplied by 1000 before formatting.
     */
    private long lastRefreshTime;
    private OpenCmsClient requestClient;
    /**
     * Used only by the first page-1 load and then cleared, so later refreshes do not jump back to
     * the item.
     */
    private String highlightFaqId;
    /**
     * Filled only by checkLoginAccount when the account has a non-empty memberid; otherwise it
     * keeps its previous value.
     */
    private String memberId;
    /**
     * markAnsweredItems overwrites this for each item, using it as that item's member-match flag.
     */
    private boolean isLoggedIn;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_ask_bar;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Besides the result, checkLoginAccount fills memberId, which markAnsweredItems compares
        // against.
        isLoggedIn = checkLoginAccount();
        highlightFaqId = getIntent().getStringExtra("faqid");
        items = new ArrayList();
        // Registers toMyQaActivity by name as the handler for LoginAccountEntity events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this, "toMyQaActivity", LoginAccountEntity.class);
    }

    /**
     * Refreshes memberId after login, and opens the my-Q&A screen only when the login was started
     * with POAMYQA, as showLoginDialog does.
     */
    public void toMyQaActivity(LoginAccountEntity login) {
        if (login.isSuccess) {
            isLoggedIn = true;
            checkLoginAccount();
            if (login.loginType == LoginType.POAMYQA) {
                startActivity(new Intent(this, POAMyQaActivity.class));
                AnimationUtil.setActivityAnimation(this, 0);
            }
        }
    }

    @Override
    protected void initView() {
        titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.poa_ask_the_government);
        titleView.setRightTextViewVisibility(View.VISIBLE);
        rightTitleView = (TextView) findView(R.id.title_right);
        rightTitleView.setText(R.string.mine);
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        // The activity itself handles the click, in onClick under title_right.
        rightTitleView.setOnClickListener(this);

        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry goes through the same pull-to-refresh path as the first load.
                pullToRefreshListView.doPullRefreshing(true, 50);
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findView(R.id.lv_platform_ask_bar);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        listView = pullToRefreshListView.getRefreshableView();
        adapter = new PoaAskBarAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Defaults to 0 when no refresh has been saved yet.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("PLATFORM_QA", 0);
        if (pullToRefreshListView != null) {
            String lastUpdateTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullToRefreshListView.setLastUpdatedLabel(lastUpdateTime);
        }
        // Starts the first load through the pull-to-refresh view.
        pullToRefreshListView.doPullRefreshing(true, 50);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                if (checkLoginAccount()) {
                    startActivity(new Intent(this, POAMyQaActivity.class));
                    AnimationUtil.setActivityAnimation(this, 0);
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Resetting to page 1 makes the response replace the list instead of extending it.
        pageIndex = 1;
        loadFaqList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Without a next page, no request is sent; the indicators are closed and the view is told
        // no more data exists.
        if (hasNextPage) {
            loadFaqList();
        } else {
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(false);
        }
    }

    private void loadFaqList() {
        // Hides any empty or failure state before each request; only a page-1 result can show it
        // again.
        loadingView.setVisibility(View.GONE);
        // Only pageIndex and pageSize change between calls; the returned client is kept so
        // onDestroy can cancel the latest request.
        requestClient = CTMediaCloudRequest.getInstance().requestPOAFaqList(0, null, null, 0, pageIndex, pageSize, POADataEntity.class, new CmsSubscriber<POADataEntity>(this) {
            @Override
            public void onSuccess(POADataEntity poaDataEntity) {
                onFaqListLoaded(poaDataEntity);
            }

            public void onFaqListLoaded(POADataEntity poaDataEntity) {
                finishRefresh(true);
                // A null response on a later page falls through: handleFaqData and updatePaging
                // both ignore it, so pageIndex does not advance.
                if (poaDataEntity == null && pageIndex == 1) {
                    loadingView.showNoData();
                    return;
                }
                handleFaqData(poaDataEntity);
                updatePaging(poaDataEntity);
            }

            @Override
            public void onFailure(String errorMessage) {
                finishRefresh(false);
                // On a later page, a failure only closes the indicators; pageIndex is unchanged,
                // so the next load asks for the same page again.
                if (pageIndex == 1) {
                    loadingView.showLoadFailed();
                }
            }
        });
    }

    private void handleFaqData(POADataEntity poaDataEntity) {
        if (poaDataEntity != null) {
            List<POAItemEntity> poaItemEntityList = poaDataEntity.getData();
            if (poaItemEntityList != null) {
                // Page 1 replaces the adapter contents, and any other page is appended.
                if (pageIndex == 1) {
                    adapter.clearItems();
                    adapter.setItems(markAnsweredItems(poaItemEntityList));
                    // 滚动到高亮问题位置
                    scrollToHighlight(poaItemEntityList);
                    highlightFaqId = null;
                } else {
                    adapter.addItems(markAnsweredItems(poaItemEntityList));
                }
            }
        }
    }

    private List<POAItemEntity> markAnsweredItems(List<POAItemEntity> poaItemEntityList) {
        for (int i = 0; i < poaItemEntityList.size(); i++) {
            POAItemEntity item = poaItemEntityList.get(i);
            boolean hasAnswer;
            // The member id is turned into a string before the comparison; when memberId is null,
            // no item matches. With memberId "42", an answered item from member 42 keeps hasAnswer
            // true, while one from member 7 gets false.
            if ((item.getMemberId() + "").equals(memberId)) {
                isLoggedIn = true;
            } else {
                isLoggedIn = false;
            }
            hasAnswer = item.isHasAnswer() && isLoggedIn;
            item.setHasAnswer(hasAnswer);
            // Items are changed in place, and the same list is returned.
            poaItemEntityList.set(i, item);
        }
        return poaItemEntityList;
    }

    /**
     * @Description:进入高亮问题位置
     */
    private void scrollToHighlight(List<POAItemEntity> poaItemEntityList) {
        int size = poaItemEntityList.size();
        for (int i = 0; i < size; i++) {
            // Selects the first item whose faqid matches, then stops.
            if (highlightFaqId != null && highlightFaqId.equals(poaItemEntityList.get(i).getFaqid())) {
                listView.setSelection(i);
                break;
            }
        }
    }

    private void updatePaging(POADataEntity poaDataEntity) {
        if (poaDataEntity == null) {
            return;
        }
        // For example, after page 1 with nextpage true, pageIndex becomes 2 and the next load
        // requests page 2.
        hasNextPage = poaDataEntity.isNextpage();
        pageIndex += 1;
        if (!hasNextPage) {
            pullToRefreshListView.setHasMoreData(false);
        }
    }

    private void finishRefresh(boolean success) {
        // Both indicators are closed whichever gesture started the load.
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        if (success) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        // The label is formatted from milliseconds while the saved value is in seconds, matching
        // how afterViewInit reads it.
        String currentTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("PLATFORM_QA", lastRefreshTime);
        pullToRefreshListView.setLastUpdatedLabel(currentTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request and unregistering stop callbacks from reaching the
        // destroyed activity.
        cancelApiRequest(requestClient);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Returns false when there is no account or its memberid is empty; memberId is not cleared in
     * that case.
     */
    private boolean checkLoginAccount() {
        AccountEntity account = AccountUtils.getAccountEntity(this);
        if (account == null || StringUtils.isEmpty(account.getMemberid())) {
            return false;
        } else {
            memberId = account.getMemberid();
            return true;
        }
    }

    private void showLoginDialog() {
        // The login button starts login with POAMYQA, so toMyQaActivity opens the my-Q&A screen
        // after a successful login; the other button only dismisses the dialog.
        DialogUtils.getInstance(POAAskBarActivity.this).createAlertDialog(null, getString(R.string.please_login),
                getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {
            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                dialog.dismiss();
                ActivityUtils.startLoginActivity(POAAskBarActivity.this, LoginType.POAMYQA);
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

}
