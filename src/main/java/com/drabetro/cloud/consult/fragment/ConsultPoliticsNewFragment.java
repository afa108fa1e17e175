/*
 * Runs a consult screen: a header view with banners and menu entries sits above a paged list of
 * the latest consult items, inside a pull-to-refresh layout. Each refresh first requests the
 * header data, binds it, and then calls reloadLatest, which resets paging to page 0 and fetches
 * the list whether the header request succeeded or failed. Load-more increments pageIndex before
 * fetching, and a tab change swaps orderType and reloads from page 0. pageIndex, orderType,
 * loadedAll and consultList are shared by all list callbacks, and each response is dropped unless
 * its captured page and order still match the current ones. Banner and menu clicks read brokeData,
 * which only the header request sets.
 */
package com.drabetro.cloud.consult.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.drabetro.cloud.activities.ConsultListActivity;
import com.drabetro.cloud.activities.ConsultPoliticsEditActivity;
import com.drabetro.cloud.activities.ConsultPoliticsPublicActivity;
import com.drabetro.cloud.activities.DepartmentListActivity;
import com.drabetro.cloud.activities.HotConsultPoliticsActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.NewsBrokeItemEntity;
import com.drabetro.cloud.consult.helper.ConsultMessageHelper;
import com.drabetro.cloud.consult.activity.ConsultSearchActivity;
import com.drabetro.cloud.consult.activity.MyConsultPoliticsActivity;
import com.drabetro.cloud.consult.adapter.ConsultPoliticsLatestAdapter;
import com.drabetro.cloud.consult.entity.LatestConsultPoliticsBean;
import com.drabetro.cloud.consult.entity.LatestConsultPoliticsEntity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.ConsultPoliticsEntity;
import com.drabetro.cloud.entities.ConsultSlideNewItem;
import com.drabetro.cloud.entities.ConsultStartDataEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.jining.activity.ConsultDetailActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.views.ConsultPoliticsHeadView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ConsultPoliticsNewFragment extends BaseFragment {
    /**
     * Sort key sent with every list request; onTabChanged replaces it with the tab id, and the
     * value "reply" also hides the adapter's right tag.
     */
    private String orderType = "reply";
    @BindView(R.id.hometab_header)
    View homeTabHeader;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.header_left_home)
    TextView headerLeftHome;
    @BindView(R.id.header_right)
    TextView headerRight;
    @BindView(R.id.recyclerview)
    RecyclerViewWithHeaderFooter recyclerview;
    @BindView(R.id.smart_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.loading_progress)
    ProgressBar loadingProgress;

    /**
     * Header payload from the main-list request; the banner and menu click handlers index into its
     * flash and menu lists.
     */
    private NewsBrokeItemEntity brokeData;
    private ConsultPoliticsHeadView headView;
    /**
     * Page currently requested. It starts from startPage (0), rises by one per load-more and is
     * stepped back when a later page fails.
     */
    private int pageIndex;
    private final int startPage = 0;
    private String pageSource;
    private ConsultPoliticsLatestAdapter latestAdapter;
    /**
     * Set once a page comes back empty so further load-more gestures stop requesting; only
     * reloadLatest clears it.
     */
    private boolean loadedAll = false;
    /**
     * Items from every page loaded so far, passed to the adapter; item clicks read the id from
     * this list at the clicked position.
     */
    private List<LatestConsultPoliticsBean> consultList = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read once from the arguments and later stamped onto banner items before opening their
        // detail screen.
        pageSource = getArguments().getString("pageSource");
    }

    @Override
    protected void initView(View view) {
        // The returned unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the spacer view to the system status bar height.
        layoutParams.height = ActivityUtils.getStatusBarHeight(currentActivity);
        viewStatusBar.setLayoutParams(layoutParams);
        // The spacer is only made visible on API 19 and 20 (KitKat up to, but not including,
        // Lollipop).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            viewStatusBar.setVisibility(View.VISIBLE);
        }
        headerRight.setVisibility(View.VISIBLE);
        homeTabHeader.setBackgroundColor(Color.WHITE);
        BgTool.setTextColorAndIcon(currentActivity, headerRight, R.string.text_icon_five_mine, R.color.color_000000, true);
        headerTitle.setText(getResources().getString(R.string.consult_politics_title));
        headerTitle.setTextColor(Color.BLACK);
        headerTitle.setTextSize(17F);
        headerLeftHome.setVisibility(View.GONE);
        setupRecyclerView();
        setupHeadListeners();
    }

    private void setupRecyclerView() {
        // The header view is created and added before the adapter is set, and setupHeadListeners
        // later attaches to this same instance.
        headView = new ConsultPoliticsHeadView(currentActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addHeaderView(headView);
        latestAdapter = new ConsultPoliticsLatestAdapter(currentActivity);
        recyclerview.setAdapter(latestAdapter);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the header first; the list is reset only from inside
                // that request's callbacks.
                loadMainList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment happens before the request because loadLatestList reads pageIndex;
                // onFailure undoes it for pages after the first.
                pageIndex++;
                loadLatestList();
            }
        });
        latestAdapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Intent intent = new Intent();
                intent.setClass(currentActivity, ConsultDetailActivity.class);
                intent.putExtra("contentid", consultList.get(position).id);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void afterViewInit() {
        // Fetches start data in the background; the handler stores it only when the message code
        // is 0x400, and it is later passed to MyConsultPoliticsActivity.
        ConsultMessageHelper.requestStartData(currentActivity, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x400) {
                    startData = (ConsultStartDataEntity) msg.obj;
                }
            }
        });
        // Triggers onRefresh, so the first header and list load runs through the same path as a
        // manual pull.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * Stays null until the handler above receives its message, so an early tap on the header's
     * right button sends a null extra.
     */
    private ConsultStartDataEntity startData;

    private void loadMainList() {
        CTMediaCloudRequest.getInstance().requestConsultMainList(15, 1, 1, NewsBrokeItemEntity.class, new CmsSubscriber<NewsBrokeItemEntity>(currentActivity) {
            @Override
            public void onSuccess(NewsBrokeItemEntity dataEntity) {
                handleBrokeData(dataEntity);
            }

            private void handleBrokeData(NewsBrokeItemEntity dataEntity) {
                brokeData = dataEntity;
                // Header is bound before the list reload so banners and menu show even while the
                // list is still loading.
                bindHeadData();
                //数据请求完成后请求列表
                reloadLatest();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
                // The list is still loaded after a header failure, so one failed request does not
                // leave the screen empty.
                reloadLatest();
            }
        });
    }

    private void reloadLatest() {
        pageIndex = startPage;
        loadedAll = false;
        loadLatestList();
    }

    /**
     * Called first on both the success and failure paths of loadLatestList, unless the response
     * is stale.
     */
    public void finishRefresh() {
        // Both indicators are finished because the callback cannot tell whether a refresh or a
        // load-more started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
    }

    private void loadLatestList() {
        // The refresh indicators must still be finished here, otherwise the load-more spinner
        // would stay visible after the early return.
        if (loadedAll) {
            finishRefresh();
            showToast("已经加载全部数据");
            return;
        }
        // Captures the page and order for this request. Example: on page 2 the user switches tab,
        // so reloadLatest sets pageIndex to 0; a late page-2 reply then has requestPage 2 ≠ 0 and
        // is ignored.
        final int requestPage = pageIndex;
        final String requestOrder = orderType;
        // Requests 15 items per page.
        CTMediaCloudRequest.getInstance().requestLatestConsultPolitics(orderType, pageIndex, 15, LatestConsultPoliticsEntity.class, new CmsSubscriber<LatestConsultPoliticsEntity>(currentActivity) {
            @Override
            public void onSuccess(LatestConsultPoliticsEntity latestData) {
                handleLatestData(latestData);
            }

            private void handleLatestData(LatestConsultPoliticsEntity latestData) {
                if (requestPage != pageIndex || !TextUtils.equals(requestOrder, orderType)) {
                    return;
                }
                finishRefresh();
                // A first-page reply replaces the list; later pages append to it.
                if (pageIndex == startPage) {
                    consultList.clear();
                }
                // An empty or missing page marks the end; the next load-more then shows the "all
                // loaded" toast instead of making a request.
                if (latestData == null || latestData.list == null || latestData.list.isEmpty()) {
                    loadedAll = true;
                } else {
                    consultList.addAll(latestData.list);
                }
                latestAdapter.setHideRightTag(TextUtils.equals(orderType, "reply"));
                latestAdapter.setList(consultList);
            }

            @Override
            public void onFailure(String msg) {
                if (requestPage != pageIndex || !TextUtils.equals(requestOrder, orderType)) {
                    return;
                }
                finishRefresh();
                // A first-page failure clears the list. A later-page failure rolls pageIndex back,
                // so if page 3 fails, pageIndex goes back to 2 and the next load-more asks for
                // page 3 again.
                if (pageIndex == startPage) {
                    consultList.clear();
                } else {
                    pageIndex--;
                }
                showToast(msg);
                latestAdapter.setList(consultList);
            }
        });
    }

    private void setupHeadListeners() {
        headView.setOnViewClickListener(new ConsultPoliticsHeadView.OnHeadViewClickListener() {
            @Override
            public void onCommitClick() {
                // Opening the editor requires a logged-in account; checkLogin shows the login
                // prompt otherwise.
                if (checkLogin()) {
                    startActivity(new Intent(currentActivity, ConsultPoliticsEditActivity.class));
                }
            }

            @Override
            public void onSearchClick() {
                startActivity(new Intent(currentActivity, ConsultSearchActivity.class));
                AnimationUtil.setActivityAnimation(currentActivity, 1);
            }

            @Override
            public void onBannerClick(int position) {
                // The banner position indexes brokeData's flash list.
                ConsultSlideNewItem item = brokeData.getFlash().get(position);
                if (AppUtil.isNetworkAvailable(currentActivity)) {
                    // The single banner item is wrapped as a one-element list at position 0 and
                    // passed in the bundle under "entity".
                    NewsItemEntity entity = new NewsItemEntity();
                    List<NewItem> items = new ArrayList();
                    items.add(item);
                    entity.setPosition(0);
                    entity.setLists(items);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", entity);
                    item.setPageSource(pageSource);
                    ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), bundle, item, true);
                } else {
                    ToastUtils.show(currentActivity, getResources().getString(R.string.nonet));
                }
            }

            @Override
            public void onMenuItemClick(int position) {
                ConsultPoliticsEntity entity = brokeData.getMenu().get(position);
                openMenuItem(entity);
            }

            @Override
            public void onTabChanged(String tabId) {
                // The new tab id becomes the sort key, and paging restarts from page 0 with
                // loadedAll cleared.
                orderType = tabId;
                reloadLatest();
            }
        });
    }

    /**
     * Picks the target activity from the menu entry id, and every branch passes the title. Ids 2
     * to 6 each map to a fixed screen, with 5 and 6 sharing ConsultPoliticsPublicActivity as type
     * 0 and 1. Any other id opens HotConsultPoliticsActivity with type 2 and the entry's listid.
     */
    private void openMenuItem(ConsultPoliticsEntity entity) {
        Intent intent = new Intent();
        intent.putExtra("title", entity.getTitle());
        switch (entity.getId()) {
            case 2:
                intent.setClass(currentActivity, HotConsultPoliticsActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("listid", entity.getListid());
                startActivity(intent);
                break;
            case 3:
                intent.setClass(currentActivity, ConsultListActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent.setClass(currentActivity, DepartmentListActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent.setClass(currentActivity, ConsultPoliticsPublicActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case 6:
                intent.setClass(currentActivity, ConsultPoliticsPublicActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            default:
                intent.setClass(currentActivity, HotConsultPoliticsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("listid", entity.getListid());
                startActivity(intent);
                break;
        }
    }

    private void bindHeadData() {
        headView.setData(brokeData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_consult_politics;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns true only when a stored account has a non-empty member id. Otherwise it shows a
     * dialog whose positive button opens login with LoginType.MYCONSULT, and returns false at once
     * without waiting for that choice.
     */
    protected boolean checkLogin() {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity == null || StringUtils.isEmpty(accountEntity.getMemberid())) {
            DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.please_login), getString(R.string.login), null, new DialogUtils.OnAlertDialogListener() {

                @Override
                public void onPositiveClick(Dialog dialog, View view) {
                    dialog.dismiss();
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCONSULT);
                }

                @Override
                public void onNegativeClick(Dialog dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
            return false;
        }
        return true;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the header_right click listener set by ButterKnife.
        unbinder.unbind();
    }

    @OnClick(R.id.header_right)
    public void onViewClicked() {
        // Opening the user's own consult list requires login and forwards startData, which may
        // still be null.
        if (checkLogin()) {
            Intent intent = new Intent(currentActivity, MyConsultPoliticsActivity.class);
            intent.putExtra("startData", startData);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }
}
