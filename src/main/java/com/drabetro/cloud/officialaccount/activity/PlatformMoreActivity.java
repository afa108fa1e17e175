/*
 * Shows a screen for browsing platform accounts: a category list beside a paged, pull-to-refresh
 * account list, with keyword search, a subscribe or unsubscribe button per row, and a title button
 * that opens a web page for entering a platform. Loading runs as a chain: afterViewInit calls
 * loadPlatformTypes, whose success adds a recommended entry at the top and then calls
 * loadSubscribedPlatforms. Category taps, search, search cancel and both pull gestures change the
 * shared request state (pageNum, savedPageNum, areaId, typeFlag, keyword) before
 * loadSubscribedPlatforms reads it to build the request. The title button needs a member id;
 * without one a login dialog starts login, and the EventBus afterLogin callback finishes the
 * action.
 */
package com.drabetro.cloud.officialaccount.activity;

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
import com.drabetro.cloud.officialaccount.adapter.PlatformDetailAdapter;
import com.drabetro.cloud.officialaccount.adapter.PlatformTypeAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformListEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.officialaccount.views.OfficialAccountTitleView;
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

/**
 * 平台首页更多
 *
 */
public class PlatformMoreActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener,
		PlatformDetailAdapter.SubscribeListener, IOSSearchView.SearchViewListener,
		PullToRefreshBases.OnRefreshListener<ListView> {
	private OfficialAccountTitleView titleView;
	private ListView typeListView;
	private PullToRefreshListView refreshListView;
	private ListView contentListView;
	private PlatformTypeAdapter typeAdapter;
	private PlatformDetailAdapter contentAdapter;

	private List<PlatformTypeListEntity.PlatformTypeEntity> typeList;
	private List<PlatformDetailEntity> platformList;
	private IOSSearchView searchView;
	/**
	 * Shows the loading, failure and empty state of the account list, and loadSubscribedPlatforms
	 * uses its loading state to refuse overlapping requests.
	 */
	private LoadingView typeLoadingView;
	/**
	 * Shows the state of the category request, and loadPlatformTypes uses its loading state to
	 * refuse overlapping requests.
	 */
	private LoadingView loadingView;
	/**
	 * 当前页
	 */
	private int pageNum = 1;
	/**
	 * 每页条数
	 */
	private int pageSize = 20;
	/**
	 * Page number restored when a search is cancelled; it is only written while not searching, so
	 * it keeps the paging position of the category list.
	 */
	private int savedPageNum = 1;
	/**
	 * 上次更新时间
	 */
	private long lastUpdateTime;
	/**
	 * Read in initData and again in afterLogin; an empty value means not logged in for checkLogin,
	 * and it is sent with every list and subscribe request.
	 */
	private String memberId;
	/**
	 * 选中的平台分类Id
	 */
	private String areaId;
	/**
	 * 关键字
	 */
	private String keyword;
	/**
	 * 推荐分类为1，其他分类为0
	 */
	private String typeFlag = "1";

	/**
	 * Set when the last response reported no next page, so onPullUpToRefresh only closes its
	 * indicators instead of requesting.
	 */
	private boolean noMoreData;

	/**
	 * Kept so onDestroy can cancel both in-flight requests; the list request is also cancelled on
	 * a category change or a new search.
	 */
	private OpenCmsClient typeRequest;
	private OpenCmsClient subscribeRequest;

	@Override
	protected int getLayoutId() {
		return R.layout.aty_platform_more;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		typeList = new ArrayList<>();
		memberId = AccountUtils.getMemberId(this);
		// Registers afterLogin by name as the handler for LoginAccountEntity events; onDestroy
		// unregisters it.
		EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
		platformList = new ArrayList<>();
	}

	@Override
	protected void initView() {
		typeLoadingView = (LoadingView) findView(R.id.platform_type_loading_view);
		loadingView = (LoadingView) findView(R.id.loading_view);
		typeLoadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
		loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
		// 标题栏
		titleView = (OfficialAccountTitleView) findView(R.id.title_layout);
		titleView.setHeadTitle(getResources().getString(R.string.subscribe_more_platform));
		titleView.setRightButton(getResources().getString(R.string.enter_platform), this);
		// 平台分类列表
		typeListView = (ListView) findView(R.id.lv_platform_type);
		typeListView.setOnItemClickListener(this);
		typeAdapter = new PlatformTypeAdapter(this, typeList);
		typeListView.setAdapter(typeAdapter);
		// 平台列表
		refreshListView = (PullToRefreshListView) findView(R.id.lv_platform_content);
		refreshListView.setPullRefreshEnabled(true);
		// Pull-down refreshes, while loading more is enabled by scrolling to the end rather than
		// by a pull-up gesture.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setOnRefreshListener(this);
		contentListView = refreshListView.getRefreshableView();
		// The category list uses the same item listener, so onItemClick tells the two lists apart
		// by the parent's view id.
		contentListView.setOnItemClickListener(this);
		contentAdapter = new PlatformDetailAdapter(this, platformList);
		contentAdapter.setSubscribeListener(this);
		contentListView.setAdapter(contentAdapter);
		// 搜索
		searchView = (IOSSearchView) findView(R.id.search_view);
		searchView.setSearchViewListener(this);
		searchView.bindListView(contentListView, contentAdapter);
		// 刷新、加载背景色
		findViewById(R.id.pull_to_refresh_header_content).setBackgroundColor(
				getResources().getColor(R.color.color_ffffff));
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(
				getResources().getColor(R.color.color_ffffff));
	}

	@Override
	protected void afterViewInit() {
		// typeLoadingView carries the account list's state, so its retry reloads accounts;
		// loadingView carries the category request's state, so its retry reloads categories.
		typeLoadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadSubscribedPlatforms();
			}
		});
		loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadPlatformTypes();
			}
		});
		// The saved time is in seconds (see saveLastUpdateTime), so it is multiplied by 1000 for
		// the millisecond formatter; 0 is the default before anything has been saved.
		lastUpdateTime = XmlUtils.getInstance(this).getKeyLongValue("PLATFORM_SUBSCRIPT_MORE", 0);
		if (refreshListView != null) {
			String label = TimerUtils.formatFreshDateTime(lastUpdateTime * 1000);
			refreshListView.setLastUpdatedLabel(label);
		}
		// Accounts are requested only after the categories arrive, from showPlatformTypes.
		loadPlatformTypes();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Only the view with id tv_right is handled; it opens the web platform page once a
			// member id is present.
			case R.id.tv_right:
				if (checkLogin()) {
					openPlatformWap();
				}
				break;
		}
	}

	/**
	 * wap 进入平台
	 */
	private void openPlatformWap() {
		// The URL has the form wapurl + "/media/index?siteid=10001&device_id=<device
		// id>&memberid=<memberId>", with an empty base when no splash entity or no domain is
		// available.
		String Httpurl = "";
		if (AppData.getInstance().getSplashStartEntity(this) != null) {
			SplashStartEntity.Config configentity = AppData.getInstance().getSplashStartEntity(this).getConfig();
			if (configentity.getDomain() != null) {
				Httpurl = configentity.getDomain().getWapurl();
			}
		}
		StringBuffer buffer = new StringBuffer(Httpurl);
		buffer.append("/media/index?siteid=");
		buffer.append("10001");
		buffer.append("&device_id=");
		buffer.append(DeviceUtils.getDeviceId(this));
		buffer.append("&memberid=");
		buffer.append(memberId);
		// LinkActivity receives the url and the title, with its two boolean extras passed as
		// false.
		Intent intent = new Intent(this, LinkActivity.class);
		intent.putExtra("url", buffer.toString());
		intent.putExtra("title", getResources().getString(R.string.enter_platform));
		intent.putExtra("isShareVisi", false);
		intent.putExtra("isCountIntegarl", false);
		startActivity(intent);
		AnimationUtil.setActivityAnimation(this, 0);
	}

	/**
	 * 加载平台分类
	 */
	private void loadPlatformTypes() {
		// Ignores the call while a category request is still running, such as a repeated retry
		// tap.
		if (loadingView.isLoading()) {
			return;
		}
		loadingView.showLoading();
		typeRequest = CTMediaCloudRequest.getInstance().requestOAAreaList(PlatformTypeListEntity.class,
				new CmsSubscriber<PlatformTypeListEntity>(this) {

					@Override
					public void onSuccess(PlatformTypeListEntity returnObject) {
						handleTypeList(returnObject);
					}

					@Override
					public void onFailure(String error) {
						loadingView.showLoadFailed();
					}

					/**
					 * 处理分类列表
					 */
					public void handleTypeList(PlatformTypeListEntity data) {
						// A null entity, a null list or an empty list all show the no-data state,
						// and the account list is then never requested.
						if (data != null && data.getList() != null && data.getList().size() > 0) {
							showPlatformTypes(data.getList());
							loadingView.hide();
						} else {
							loadingView.showNoData();
						}
					}
				});
	}

	/**
	 * 显示平台分类
	 */
	private void showPlatformTypes(ArrayList<PlatformTypeListEntity.PlatformTypeEntity> list) {
		PlatformTypeListEntity topList = new PlatformTypeListEntity();
		// Inserts the recommended category at index 0 of the response's own list, which is why
		// selectPlatformType treats position 0 as typeFlag "1".
		list.add(0, topList.new PlatformTypeEntity("1", getString(R.string.platform_recommed)));
		typeAdapter.setData(list);
		loadSubscribedPlatforms();
	}

	/**
	 * 加载平台列表
	 */
	private void loadSubscribedPlatforms() {
		// Drops the call while a list request is running, which is why selectPlatformType and
		// onSearch cancel the pending request and hide this view before calling it.
		if (typeLoadingView.isLoading()) {
			return;
		}
		typeLoadingView.showLoading();
		// A search spans all categories, so the area is sent empty while searching; before any
		// category tap, areaId is still null and typeFlag is "1", so the first load asks for the
		// recommended list.
		String area = searchView.isSearching() ? "" : areaId;
		subscribeRequest = CTMediaCloudRequest.getInstance().requestOASubscribeList(memberId, pageNum, pageSize,
				area, typeFlag, keyword, PlatformListEntity.class,
				new CmsSubscriber<PlatformListEntity>(this) {

					@Override
					public void onSuccess(PlatformListEntity returnObject) {
						handlePlatformList(returnObject);
					}

					@Override
					public void onFailure(String error) {
						finishRefresh(false);
						typeLoadingView.showLoadFailed();
						ToastUtils.show(PlatformMoreActivity.this,
								getString(R.string.load_fail));
					}

					/**
					 * 处理平台列表
					 */
					public void handlePlatformList(PlatformListEntity data) {
						// Indicators close and the update time is saved on every successful
						// response, even an empty one.
						finishRefresh(true);
						if (data != null && data.getData() != null && data.getData().size() > 0) {
							typeLoadingView.hide();
							showPlatformPage(data);
						} else {
							typeLoadingView.showNoData();
						}
					}
				});
	}

	/**
	 * 下拉加载结束
	 */
	private void finishRefresh(boolean success) {
		// Both indicators are closed because the same load serves pull-down refresh and scroll
		// loading.
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		if (success) {
			saveLastUpdateTime();
		}
	}

	/**
	 * 保存更新刷新时间
	 */
	private void saveLastUpdateTime() {
		String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
		// Stored in seconds under the key that afterViewInit reads back.
		lastUpdateTime = System.currentTimeMillis() / 1000;
		XmlUtils.getInstance(this).saveKey("PLATFORM_SUBSCRIPT_MORE", lastUpdateTime);
		refreshListView.setLastUpdatedLabel(label);
	}

	/**
	 * 显示平台列表
	 */
	private void showPlatformPage(PlatformListEntity data) {
		if (data != null) {
			ArrayList<PlatformDetailEntity> platforms = data.getData();
			if (platforms != null) {
				// pageNum is still the page that was just requested: page 1 replaces the list and
				// later pages append, then pageNum points to the next page, e.g. the first load
				// asks for page 1, adds 20 rows and leaves pageNum at 2 for the next scroll load.
				if (pageNum == 1) {
					platformList.clear();
				}
				pageNum++;
				platformList.addAll(platforms);
				contentAdapter.notifyDataSetChanged();
				// Cleared on any non-null page and set again just below when the server reports no
				// next page.
				noMoreData = false;
				if (!searchView.isSearching()) {
					// 记录非搜索时的页码，清空关键字搜索时恢复用
					savedPageNum = pageNum;
				}
			}
			if (!data.isNextpage()) {
				refreshListView.setHasMoreData(false);
				noMoreData = true;
			}
		}
	}

	/**
	 * 订阅
	 */
	private void subscribe(final int position) {
		// The position and the entity are captured at tap time; the success handler changes that
		// entity in place and redraws the row.
		final PlatformDetailEntity detailEntity = platformList.get(position);
		CTMediaCloudRequest.getInstance().subscribeOA(memberId, detailEntity.getAccountId(), PlatformCommon.class,
				new CmsSubscriber<PlatformCommon>(this) {
					@Override
					public void onSuccess(PlatformCommon returnObject) {
						handleSubscribed(returnObject);
					}

					@Override
					public void onFailure(String error) {
						showToast(R.string.attention_fail);
					}

					public void handleSubscribed(PlatformCommon data) {
						// The count and flag are adjusted locally without reloading, e.g. 41
						// subscribers become 42 with issubscribed set to 1.
						detailEntity.setSubscribeNum(detailEntity.getSubscribeNum() + 1);
						detailEntity.setIssubscribed(1);
						updateItem(position, detailEntity);
						showToast(R.string.attention_success);
					}
				});
	}

	/**
	 * 取消订阅
	 */
	private void unsubscribe(final int position) {
		final PlatformDetailEntity detailEntity = platformList.get(position);
		CTMediaCloudRequest.getInstance().unsubscribeOA(memberId, detailEntity.getAccountId(), PlatformCommon.class,
				new CmsSubscriber<PlatformCommon>(this) {
					@Override
					public void onSuccess(PlatformCommon returnObject) {
						handleUnsubscribed(returnObject);
					}

					@Override
					public void onFailure(String error) {
						showToast(R.string.attention_cancel_fail);
					}

					public void handleUnsubscribed(PlatformCommon data) {
						// Mirrors subscribe: the flag goes to 0 and the count drops by one.
						detailEntity.setIssubscribed(0);
						detailEntity.setSubscribeNum(detailEntity.getSubscribeNum() - 1);
						updateItem(position, detailEntity);
						showToast(R.string.attention_cancel_success);
					}
				});
	}

	/**
	 * 更新某项数据
	 */
	private void updateItem(int i, PlatformDetailEntity detailEntity) {
		platformList.set(i, detailEntity);
		contentAdapter.notifyDataSetChanged();
	}

	/**
	 * ListView点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Taps on the category list select a category; taps on the account list open that
		// account's detail screen by its account id.
		if (adapterView.getId() == R.id.lv_platform_type) {
			selectPlatformType(i);
		} else {
			Intent intent = new Intent(this, PublicPlatformDetailActivity.class);
			intent.putExtra("accountid", contentAdapter.getItem(i).getAccountId());
			startActivity(intent);
			AnimationUtil.setActivityAnimation(this, 0);
		}
	}

	/**
	 * 选择平台分类
	 */
	private void selectPlatformType(int position) {
		// Resets paging and search state for the new category, stops running indicators and
		// cancels the pending list request before page 1 is loaded.
		typeAdapter.setSelectedPosition(position);
		platformList.clear();
		contentAdapter.notifyDataSetChanged();
		pageNum = 1;
		keyword = "";
		areaId = typeAdapter.getItem(position).getArea_id();
		// Only position 0, the recommended entry added in showPlatformTypes, uses typeFlag "1".
		typeFlag = position == 0 ? "1" : "0";
		refreshListView.onPullDownRefreshComplete();
		refreshListView.onPullUpRefreshComplete();
		cancelApiRequest(subscribeRequest);
		typeLoadingView.hide();
		loadSubscribedPlatforms();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
		// While searching, the keyword is kept so the refresh reruns the search from page 1;
		// otherwise the keyword is cleared and the saved page is reset to 1 as well.
		pageNum = 1;
		if (!searchView.isSearching()) {
			savedPageNum = pageNum;
			keyword = "";
		}
		loadSubscribedPlatforms();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
		// With no next page reported, only the indicators are closed and the footer is kept in its
		// no-more state.
		if (noMoreData) {
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
			refreshListView.setHasMoreData(false);
		} else {
			loadSubscribedPlatforms();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the EventBus registration in initData, and cancels both tracked requests.
		EventBus.getDefault().unregister(this);
		cancelApiRequest(typeRequest);
		cancelApiRequest(subscribeRequest);
	}

	/**
	 * 显示分类列表
	 */
	@Override
	public void onSearchCancel() {
		// The loading state is hidden only when the search view holds a list from before the
		// search; pageNum returns to the saved category page, and no request is made here.
		if (searchView.getPreList().size() > 0) {
			typeLoadingView.hide();
		}
		pageNum = savedPageNum;
		keyword = "";
		contentAdapter.setSearching(false);
		typeListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 搜索监听
	 */
	@Override
	public void onSearch(String s) {
		// Cancels any pending list request and hides the loading state so the guard in
		// loadSubscribedPlatforms lets the search through; every new search starts at page 1.
		cancelApiRequest(subscribeRequest);
		typeLoadingView.hide();
		pageNum = 1;
		keyword = s;
		contentAdapter.setSearching(true);
		loadSubscribedPlatforms();
	}

	/**
	 * 隐藏分类列表
	 */
	@Override
	public void onSearchStart() {
		typeListView.setVisibility(View.GONE);
	}

	/**
	 * 订阅监听
	 */
	@Override
	public void onSubscribeClick(int position, PlatformDetailEntity detailEntity) {
		// An issubscribed value of 0 means not subscribed, so the tap subscribes; any other value
		// unsubscribes.
		if (detailEntity.getIssubscribed() == 0) {
			subscribe(position);
		} else {
			unsubscribe(position);
		}
	}

	protected boolean checkLogin() {
		// A non-empty memberId counts as logged in; otherwise a dialog offers login with type
		// OAENTERPLATFORM and false is returned, so the caller stops and the action resumes in
		// afterLogin.
		if (!StringUtils.isEmpty(memberId)) {
			return true;
		}
		DialogUtils.getInstance(this)
				.createAlertDialog(null, getString(R.string.please_login),
						getString(R.string.login), null,
						new DialogUtils.OnAlertDialogListener() {
							@Override
							public void onNegativeClick(Dialog dialog, View view) {
								dialog.dismiss();
							}

							@Override
							public void onPositiveClick(Dialog dialog, View view) {
								dialog.dismiss();
								ActivityUtils.startLoginActivity(activity, LoginType.OAENTERPLATFORM);
							}
						})
				.show();
		return false;
	}

	public void afterLogin(LoginAccountEntity accountEntity) {
		// Reacts only to successful logins of type OAENTERPLATFORM, the type that checkLogin
		// starts, then reloads memberId and opens the web page that was asked for.
		if (accountEntity.isSuccess && accountEntity.loginType == LoginType.OAENTERPLATFORM) {
			memberId = AccountUtils.getMemberId(this);
			openPlatformWap();
		}
	}
}
