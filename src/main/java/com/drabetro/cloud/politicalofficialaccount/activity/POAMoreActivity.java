/*
 * Lets the user browse and search political official accounts by area and subscribe or unsubscribe
 * from the list. After the views are set up, requestAreaList loads the areas into the left list
 * and prepends a recommended entry, then requestSubscribeList loads accounts page by page into the
 * right pull-to-refresh list. page, nextPage, keyword, areaId and subscribeType are shared state
 * read by every list request; selecting an area, pulling, searching and cancelling a search each
 * set them before calling requestSubscribeList. The enter-platform title button needs a logged-in
 * member, and a login started here returns through the EventBus "afterLogin" callback, which opens
 * the platform page.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.officialaccount.adapter.PlatformTypeAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.officialaccount.views.OfficialAccountTitleView;
import com.drabetro.cloud.politicalofficialaccount.adapter.POASubscribeAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class POAMoreActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
        IOSSearchView.SearchViewListener, POASubscribeAdapter.OnAttentionClickListener, PullToRefreshBases.OnRefreshListener<ListView> {
    private IOSSearchView searchView;
    private ListView categoryList;
    private ListView contentList;
    private PlatformTypeAdapter categoryAdapter;
    /**
     * Handle of the area request, cancelled in onDestroy.
     */
    private OpenCmsClient areaRequest;
    private PullToRefreshListView refreshList;
    private POASubscribeAdapter accountAdapter;
    private String memberId;
    /**
     * Backing list given to categoryAdapter at creation; loaded areas go in through setData.
     */
    private List<PlatformTypeListEntity.PlatformTypeEntity> categories;
    /**
     * Shared with accountAdapter; it is cleared or appended to and then the adapter is notified.
     */
    private List<POADetailEntity> accounts;
    /**
     * Set once the server reports no next page, so a pull-up ends without a request; each page
     * with data resets it to false.
     */
    private boolean noMoreData;
    /**
     * Seconds, persisted under "PLATFORM_SUBSCRIPT_MORE".
     */
    private long lastUpdateTime;
    private OfficialAccountTitleView titleView;
    private LoadingView categoryLoadingView, loadingView;
    private OpenCmsClient subscribeRequest;
    /**
     * "1" for the first, recommended area entry and "0" for any other area, as set in selectArea.
     */
    private String subscribeType = "1";
    /**
     * Search text; emptied whenever the browse list is reloaded or a search ends.
     */
    private String keyword;
    /**
     * Null until an area is picked, so the first load after the areas arrive sends a null area.
     */
    private String areaId;
    /**
     * Next page to request; back to 1 on reload and increased after each page that returns data.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Page position of the browse list, saved while not searching and restored when a search is
     * cancelled.
     */
    private int nextPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_more;
    }

    @Override
    protected void initData(Bundle bundle) {
        categories = new ArrayList<>();
        memberId = AccountUtils.getMemberId(this);
        // Routes LoginAccountEntity events to afterLogin; unregistered in onDestroy.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        accounts = new ArrayList<>();
    }

    @Override
    protected void initView() {
        categoryLoadingView = (LoadingView) findView(R.id.platform_type_loading_view);
        loadingView = (LoadingView) findView(R.id.loading_view);
        categoryLoadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        titleView = (OfficialAccountTitleView) findView(R.id.title_layout);
        titleView.setHeadTitle(getResources().getString(R.string.subscribe_more_poa));
        // The right button's clicks arrive in onClick.
        titleView.setRightButton(getResources().getString(R.string.enter_platform), this);
        categoryList = (ListView) findView(R.id.lv_platform_type);
        categoryList.setOnItemClickListener(this);
        categoryAdapter = new PlatformTypeAdapter(this, categories);
        categoryList.setAdapter(categoryAdapter);
        refreshList = (PullToRefreshListView) findView(R.id.lv_platform_content);
        // Pull down refreshes; more items load by scrolling to the end rather than pulling up.
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(false);
        refreshList.setScrollLoadEnabled(true);
        refreshList.setOnRefreshListener(this);
        contentList = refreshList.getRefreshableView();
        // Both lists share onItemClick, which tells them apart by the parent's id.
        contentList.setOnItemClickListener(this);
        accountAdapter = new POASubscribeAdapter(this, accounts);
        accountAdapter.setOnAttentionClickListener(this);
        contentList.setAdapter(accountAdapter);
        searchView = (IOSSearchView) findView(R.id.search_view);
        searchView.setSearchViewListener(this);
        searchView.bindListView(contentList, accountAdapter);
        findViewById(R.id.pull_to_refresh_header_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    protected void afterViewInit() {
        // This loading view covers the account list, so its retry reloads accounts, while the
        // other retry reloads areas.
        categoryLoadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                requestSubscribeList();
            }
        });

        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                requestAreaList();
            }
        });
        // The time is stored in seconds, so it is multiplied by 1000 for the label; 0 when nothing
        // was saved.
        lastUpdateTime = XmlUtils.getInstance(this).getKeyLongValue("PLATFORM_SUBSCRIPT_MORE", 0);
        if (refreshList != null) {
            String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
            refreshList.setLastUpdatedLabel(label);
        }
        requestAreaList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                if (checkLogin()) {
                    openEnterPlatform();
                }
                break;
        }
    }

    private void openEnterPlatform() {
        // Stays empty when there is no splash config or domain, and the path is still appended.
        String wapUrl = "";
        if (AppData.getInstance().getSplashStartEntity(this) != null) {
            SplashStartEntity.Config mConfig = AppData.getInstance().getSplashStartEntity(this).getConfig();
            if (mConfig.getDomain() != null) {
                wapUrl = mConfig.getDomain().getWapurl();
            }
        }
        StringBuffer url = new StringBuffer(wapUrl);
        // Query carries a fixed site id, this device's id and the current member id.
        url.append("/government/index?siteid=").append("10001").append("&device_id=").append(DeviceUtils.getDeviceId(this)).append("&memberid=").append(memberId);
        Intent intent = new Intent(POAMoreActivity.this, LinkActivity.class);
        intent.putExtra("url", url.toString());
        intent.putExtra("title", getResources().getString(R.string.enter_platform));
        intent.putExtra("isShareVisi", false);
        intent.putExtra("isCountIntegarl", false);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    private void requestAreaList() {
        // Ignores the call while the area loading view is already loading.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        areaRequest = CTMediaCloudRequest.getInstance().requestPOAAreaList(PlatformTypeListEntity.class,
                new CmsSubscriber<PlatformTypeListEntity>(POAMoreActivity.this) {
                    @Override
                    public void onSuccess(PlatformTypeListEntity result) {
                        handleAreaList(result);
                    }

                    public void handleAreaList(PlatformTypeListEntity entity) {
                        // A null entity, missing list or empty list shows "no data", and no
                        // accounts are requested.
                        if (entity == null || entity.getList() == null || entity.getList().size() <= 0) {
                            loadingView.showNoData();
                            return;
                        }
                        addRecommendArea(entity.getList());
                        loadingView.hide();
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showLoadFailed();
                    }
                });
    }

    /**
     * Changes the passed list in place; putting the recommended entry at index 0 is what lets
     * selectArea treat position 0 as recommended.
     */
    private void addRecommendArea(ArrayList<PlatformTypeListEntity.PlatformTypeEntity> areas) {
        PlatformTypeListEntity entity = new PlatformTypeListEntity();
        // The recommended entry always leads the area list
        areas.add(0, entity.new PlatformTypeEntity("1", getString(R.string.platform_recommed)));
        categoryAdapter.setData(areas);
        requestSubscribeList();
    }

    private void requestSubscribeList() {
        // Ignores calls while a list request is showing loading, which is why selectArea and
        // onSearch cancel and hide before calling here.
        if (categoryLoadingView.isLoading()) {
            return;
        }
        categoryLoadingView.showLoading();
        // Searches are not limited to the selected area
        String area = searchView.isSearching() ? "" : areaId;
        subscribeRequest = CTMediaCloudRequest.getInstance().requestPOASubscribeList(memberId, page, pageSize, area, subscribeType, keyword, POAListEntity.class,
                new CmsSubscriber<POAListEntity>(POAMoreActivity.this) {
                    @Override
                    public void onSuccess(POAListEntity result) {
                        handleResult(result);
                    }

                    public void handleResult(POAListEntity entity) {
                        // Pull indicators end on any successful response, and the refresh time is
                        // saved even for an empty page.
                        finishRefresh(true);
                        // An empty page shows "no data" without clearing the accounts already
                        // shown or advancing page.
                        if (entity == null || entity.getData() == null || entity.getData().size() <= 0) {
                            categoryLoadingView.showNoData();
                            return;
                        }
                        categoryLoadingView.hide();
                        appendAccounts(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure ends the indicators without saving a refresh time.
                        finishRefresh(false);
                        categoryLoadingView.showLoadFailed();
                        ToastUtils.show(POAMoreActivity.this, getString(R.string.load_fail));
                    }
                });
    }

    private void finishRefresh(boolean saveTime) {
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        if (saveTime) {
            saveRefreshTime();
        }
    }

    /**
     * The label uses milliseconds while the stored value is whole seconds, so 5,500 ms would be
     * stored as 5.
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(POAMoreActivity.this).saveKey("PLATFORM_SUBSCRIPT_MORE", lastUpdateTime);
        refreshList.setLastUpdatedLabel(label);
    }

    /**
     * Page 1 replaces the list, any later page is appended; for example, loading page 1 clears,
     * adds its items and sets page to 2, so the next pull-up asks for page 2.
     */
    private void appendAccounts(POAListEntity entity) {
        if (entity != null) {
            List<POADetailEntity> newAccounts = entity.getData();
            if (newAccounts != null) {
                if (page == 1) {
                    accounts.clear();
                }
                page++;
                accounts.addAll(newAccounts);
                accountAdapter.notifyDataSetChanged();
                noMoreData = false;
                // Remember the list position so it can be restored after a search
                if (!searchView.isSearching()) {
                    nextPage = page;
                }
            }
            // When the server reports no next page, the footer shows no more data and further
            // pull-ups are skipped.
            if (!entity.isNextpage()) {
                refreshList.setHasMoreData(false);
                noMoreData = true;
            }
        }
    }

    private void subscribeAccount(final int position) {
        // The entity is captured at click time, and the callbacks change this same object.
        final POADetailEntity accountEntity = accounts.get(position);
        CTMediaCloudRequest.getInstance().subscribePOA(memberId, accountEntity.getAccountId(), PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(POAMoreActivity.this) {
                    @Override
                    public void onSuccess(PlatformCommon result) {
                        handleSubscribed(result);
                    }

                    public void handleSubscribed(PlatformCommon entity) {
                        // The count and flag are updated locally without reloading the list.
                        accountEntity.setSubscribeNum(accountEntity.getSubscribeNum() + 1);
                        accountEntity.setIssubscribed(1);
                        updateAccount(position, accountEntity);
                        showToast(R.string.attention_success);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(R.string.attention_fail);
                    }
                });
    }

    private void unsubscribeAccount(final int position) {
        final POADetailEntity accountEntity = accounts.get(position);
        CTMediaCloudRequest.getInstance().unsubscribePOA(memberId, accountEntity.getAccountId(), PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(POAMoreActivity.this) {
                    @Override
                    public void onSuccess(PlatformCommon result) {
                        handleUnsubscribed(result);
                    }

                    public void handleUnsubscribed(PlatformCommon entity) {
                        accountEntity.setIssubscribed(0);
                        // Mirrors the subscribe case with the count lowered by one.
                        accountEntity.setSubscribeNum(accountEntity.getSubscribeNum() - 1);
                        updateAccount(position, accountEntity);
                        showToast(R.string.attention_cancel_success);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(R.string.attention_cancel_fail);
                    }
                });
    }


    private void updateAccount(int position, POADetailEntity account) {
        // The list may have been reloaded since the click, so the object is looked up again.
        int index = accounts.indexOf(account);
        // If the account is no longer in the list, only the adapter refresh happens.
        if (index >= 0) {
            accounts.set(index, account);
        }
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Left list picks an area; right list opens the account page, passing its id as the
        // "accountid" extra that POADetailActivity reads.
        if (parent.getId() == R.id.lv_platform_type) {
            selectArea(position);
        } else {
            Intent intent = new Intent(POAMoreActivity.this, POADetailActivity.class);
            intent.putExtra("accountid", accountAdapter.getItem(position).getAccountId());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(POAMoreActivity.this, 0);
        }
    }

    /**
     * Resets the account list, page and keyword for the chosen area, cancels any running list
     * request and hides its loading view so the isLoading check in requestSubscribeList doesn't
     * skip the new load.
     */
    private void selectArea(int position) {
        categoryAdapter.setSelectedPosition(position);
        accounts.clear();
        accountAdapter.notifyDataSetChanged();
        page = 1;
        keyword = "";
        areaId = categoryAdapter.getItem(position).getArea_id();
        // The first entry is the recommended list
        if (position == 0) {
            subscribeType = "1";
        } else {
            subscribeType = "0";
        }
        // Ends any running pull animation before the new load.
        refreshList.onPullDownRefreshComplete();
        refreshList.onPullUpRefreshComplete();
        cancelApiRequest(subscribeRequest);
        categoryLoadingView.hide();
        requestSubscribeList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        if (!searchView.isSearching()) {
            nextPage = page;
            keyword = "";
        }
        requestSubscribeList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // Skips the request once the last page is reached and just ends the indicators.
        if (noMoreData) {
            refreshList.onPullDownRefreshComplete();
            refreshList.onPullUpRefreshComplete();
            refreshList.setHasMoreData(false);
        } else {
            requestSubscribeList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelApiRequest(areaRequest);
        cancelApiRequest(subscribeRequest);
    }

    @Override
    public void onSearchCancel() {
        if (searchView.getPreList().size() > 0) {
            categoryLoadingView.hide();
        }
        page = nextPage;
        keyword = "";
        categoryList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearch(String text) {
        cancelApiRequest(subscribeRequest);
        categoryLoadingView.hide();
        page = 1;
        keyword = text;
        accountAdapter.setSearchMode(true);
        requestSubscribeList();
    }

    @Override
    public void onSearchStart() {
        // The area list is hidden while searching, since searches ignore the area.
        categoryList.setVisibility(View.GONE);
    }

    @Override
    public void onAttentionClick(int position, POADetailEntity entity) {
        // A subscribed flag of 0 subscribes; any other value unsubscribes.
        if (entity.getIssubscribed() == 0) {
            subscribeAccount(position);
        } else {
            unsubscribeAccount(position);
        }
    }

    protected boolean checkLogin() {
        // Without a member id, shows a login prompt and returns false at once; the login started
        // from it is tagged POAENTERPLATFORM so afterLogin can finish the action.
        if (StringUtils.isEmpty(memberId)) {
            DialogUtils.getInstance(this).createAlertDialog(null, getString(R.string.please_login), getString(R.string.login)
                    , null, new DialogUtils.OnAlertDialogListener() {
                        @Override
                        public void onPositiveClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            ActivityUtils.startLoginActivity(POAMoreActivity.this.activity, LoginType.POAENTERPLATFORM);
                        }

                        @Override
                        public void onNegativeClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }
                    }
            ).show();
            return false;
        }
        return true;
    }

    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        // Reacts only to a successful login of the enter-platform type, re-reads the member id and
        // then opens the platform page.
        if (loginAccountEntity.isSuccess && loginAccountEntity.loginType == LoginType.POAENTERPLATFORM) {
            memberId = AccountUtils.getMemberId(this);
            openEnterPlatform();
        }
    }
}
